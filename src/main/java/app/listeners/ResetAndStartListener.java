/*
 * Starts a fresh pass from the preview screen: clears sticker focus, zeroes both overlay counters
 * and playback if they exist, sets pendingFrames to 4, then moves on to picking audio.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import app.ui.ImageFrameOverlay;
import app.ui.SecondaryCounter;

public final class ResetAndStartListener implements View.OnClickListener {
    public final Video_preview_activity activity;

    public ResetAndStartListener(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onClick(View view) {
        activity.clearStickerFocus();
        ImageFrameOverlay imageFrameOverlay = activity.primaryOverlay;
        // A null part is skipped, so the rest still resets.
        if (imageFrameOverlay != null) {
            imageFrameOverlay.setCount(0);
        }
        SecondaryCounter secondaryCounter = activity.secondaryOverlay;
        if (secondaryCounter != null) {
            secondaryCounter.setCount(0);
        }
        Video_preview_activity.PlaybackController playbackController = activity.playbackController;
        if (playbackController != null) {
            playbackController.resetPlayback();
        }
        activity.pendingFrames = 4;
        int i = Build.VERSION.SDK_INT;
        // Runtime permissions began with API 23, so only from there does the click go through
        // checkAudioPermission; older versions go straight to showAdThenPickAudio.
        if (i >= 23) {
            activity.checkAudioPermission();
        } else {
            activity.showAdThenPickAudio();
        }
    }
}
