package app.listeners;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

/**
 * Shows the frames list and hides the themes list and the time seek bar.
 */
public class SwitchPanelsListener implements View.OnClickListener {
    public final Video_preview_activity activity;

    public SwitchPanelsListener(Video_preview_activity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // 0 is VISIBLE and 4 is INVISIBLE; a view that is GONE (8) is left as it is.
        if (this.activity.themesRecycler.getVisibility() == 0) {
            this.activity.themesRecycler.setVisibility(4);
        }
        if (this.activity.framesRecycler.getVisibility() == 4) {
            this.activity.framesRecycler.setVisibility(0);
        }
        if (this.activity.timeSeekbarLayout.getVisibility() == 0) {
            this.activity.timeSeekbarLayout.setVisibility(4);
        }
    }
}
