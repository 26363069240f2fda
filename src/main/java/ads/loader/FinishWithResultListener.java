/*
 * Click listener that closes the given ExitActivity1 after marking its result as RESULT_OK.
 */
package ads.loader;

import android.app.Activity;
import android.view.View;

import com.fentario.lovevideomaker.exit.ExitActivity1;

public final class FinishWithResultListener implements View.OnClickListener {
    public final ExitActivity1 activity;

    public FinishWithResultListener(ExitActivity1 activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // The result is set before finish so that the starting activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
