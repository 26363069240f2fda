/*
 * Picks sticker mode: stores 3 in pendingFrames, then shows an interstitial whose finish callback,
 * StickerTextLauncher, reads that value and opens Select_Sticker.
 */
package app.listeners;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class StickerModeClickListener implements View.OnClickListener {
    public final Video_preview_activity activity;

    public StickerModeClickListener(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onClick(View view) {
        // Must be set before showInterstitial, since the callback reads it only later.
        activity.pendingFrames = 3;
        activity.adsUtils.showInterstitial(new StickerTextLauncher(activity));
    }
}
