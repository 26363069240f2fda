package app.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs where the media scanner filed a saved photo.
 */
public class ImageScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public final com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity activity;

    public ImageScanCallback(com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + " -> " + uri);
    }
}
