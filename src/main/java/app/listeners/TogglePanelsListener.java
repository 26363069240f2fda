/*
 * Shows the time seek bar and hides the themes and frames lists. A second click changes nothing,
 * since each check only moves a view toward that one state.
 */
package app.listeners;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class TogglePanelsListener implements View.OnClickListener {
    public final Video_preview_activity activity;

    public TogglePanelsListener(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onClick(View view) {
        // A view that is GONE is not touched.
        if (activity.themesRecycler.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the lists' space, so the seek bar appears without
            // the layout moving.
            activity.themesRecycler.setVisibility(View.INVISIBLE);
        }
        if (activity.framesRecycler.getVisibility() == View.VISIBLE) {
            activity.framesRecycler.setVisibility(View.INVISIBLE);
        }
        if (activity.timeSeekbarLayout.getVisibility() == View.INVISIBLE) {
            activity.timeSeekbarLayout.setVisibility(View.VISIBLE);
        }
    }
}
