/*
 * Picks text mode: drops sticker focus, stores 2 in pendingFrames, then shows an interstitial
 * after which StickerTextLauncher opens Text_Activity2.
 */
package app.listeners;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class TextModeClickListener implements View.OnClickListener {
    public final Video_preview_activity activity;

    public TextModeClickListener(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onClick(View view) {
        activity.clearStickerFocus();
        // The value has to be in place before the interstitial, because the launcher reads it only
        // when that finishes.
        activity.pendingFrames = 2;
        activity.adsUtils.showInterstitial(new StickerTextLauncher(activity));
    }
}
