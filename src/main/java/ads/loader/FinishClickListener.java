/*
 * Click listener that closes the given ExitActivity1 by calling finish, setting no result,
 * whichever view was clicked.
 */
package ads.loader;

import android.view.View;

import com.fentario.lovevideomaker.exit.ExitActivity1;

public final class FinishClickListener implements View.OnClickListener {
    public final ExitActivity1 activity;

    public FinishClickListener(ExitActivity1 activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) { activity.finish();}
}
