/*
 * Shows the frames list and hides the themes list and the time seek bar, swapping only between
 * VISIBLE and INVISIBLE so hidden views keep their place in the layout.
 */
package app.listeners;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public class SwitchPanelsListener implements View.OnClickListener {
    public final Video_preview_activity activity;

    public SwitchPanelsListener(Video_preview_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A view that is GONE is left as it is.
        if (this.activity.themesRecycler.getVisibility() == View.VISIBLE) {
            this.activity.themesRecycler.setVisibility(View.INVISIBLE);
        }
        if (this.activity.framesRecycler.getVisibility() == View.INVISIBLE) {
            // Clicking again while the frames list is already shown changes nothing.
            this.activity.framesRecycler.setVisibility(View.VISIBLE);
        }
        if (this.activity.timeSeekbarLayout.getVisibility() == View.VISIBLE) {
            this.activity.timeSeekbarLayout.setVisibility(View.INVISIBLE);
        }
    }
}
