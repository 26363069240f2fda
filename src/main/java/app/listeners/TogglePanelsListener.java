package app.listeners;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

/**
 * Always ends with the time seek bar shown and both lists hidden, so a second tap changes nothing.
 */
public final class TogglePanelsListener implements View.OnClickListener {
    public final Video_preview_activity activity;

    public TogglePanelsListener(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Video_preview_activity video_preview_activity = this.activity;
        // 0 is VISIBLE and 4 is INVISIBLE; a view that is GONE (8) is not touched.
        if (video_preview_activity.themesRecycler.getVisibility() == 0) {
            video_preview_activity.themesRecycler.setVisibility(4);
        }
        if (video_preview_activity.framesRecycler.getVisibility() == 0) {
            video_preview_activity.framesRecycler.setVisibility(4);
        }
        if (video_preview_activity.timeSeekbarLayout.getVisibility() == 4) {
            video_preview_activity.timeSeekbarLayout.setVisibility(0);
        }
    }
}
