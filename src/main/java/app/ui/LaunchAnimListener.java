/*
 * Click handler that plays the launch activity's buttonAnim on the view with id imagere, whichever
 * view was clicked.
 */
package app.ui;

import android.view.View;

import com.fentario.lovevideomaker.LaunchActivity;
import com.fentario.lovevideomaker.R;

public final class LaunchAnimListener implements View.OnClickListener {
    public final LaunchActivity activity;

    public LaunchAnimListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.findViewById(R.id.imagere).startAnimation(activity.buttonAnim);
    }
}
