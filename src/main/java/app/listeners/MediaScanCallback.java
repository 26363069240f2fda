package app.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs where the media scanner filed a saved photo.
 */
public class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public final android.os.AsyncTask<?, ?, ?> task;

    public MediaScanCallback(android.os.AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + " -> " + uri);
    }
}
