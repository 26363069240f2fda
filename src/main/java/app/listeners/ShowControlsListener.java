/*
 * Shows the themes list and hides the frames list and the time seek bar. Only VISIBLE and
 * INVISIBLE are swapped, and since INVISIBLE views keep their space, the layout does not shift.
 */
package app.listeners;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public class ShowControlsListener implements View.OnClickListener {
    public final Video_preview_activity activity;

    public ShowControlsListener(Video_preview_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A view that is GONE is left as it is.
        if (this.activity.themesRecycler.getVisibility() == View.INVISIBLE) {
            // SwitchPanelsListener and TogglePanelsListener work the same way, each showing one of
            // these three views.
            this.activity.themesRecycler.setVisibility(View.VISIBLE);
        }
        if (this.activity.framesRecycler.getVisibility() == View.VISIBLE) {
            this.activity.framesRecycler.setVisibility(View.INVISIBLE);
        }
        if (this.activity.timeSeekbarLayout.getVisibility() == View.VISIBLE) {
            this.activity.timeSeekbarLayout.setVisibility(View.INVISIBLE);
        }
    }
}
