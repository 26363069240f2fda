package app.listeners;

import com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity;

/**
 * The scan listener for a photo saved by photo adjust.
 */
public class ImageScanCallback extends MediaScanCallback {
    public ImageScanCallback(ImageCropActivity activity) {
        super((Object) activity);
    }
}
