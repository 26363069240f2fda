/*
 * Sets the seek bar's secondary progress to (frames − 1) × zoomLevel × 1000, truncated to an int.
 */
package app.listeners;

import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public class SecondaryProgressUpdater implements Runnable {
    public final Video_preview_activity.BitmapLoadTask adapterListener;

    public SecondaryProgressUpdater(Video_preview_activity.BitmapLoadTask adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public void run() {
        // Example: 6 frames and a zoomLevel of 0.5 give 5 × 0.5 × 1000 = 2500; with no frames the
        // first factor is −1.
        int zoomLevel = (int) (((this.adapterListener.activity.frameBitmaps.size() - 1) * MyApplication.instance.zoomLevel) * 1000.0f);
        this.adapterListener.activity.playSeekBar.setSecondaryProgress(zoomLevel);
    }
}
