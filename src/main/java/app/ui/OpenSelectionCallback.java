/*
 * Completion callback for the main page: when the awaited step reports that it has finished, it
 * opens the selection screen with an explicit intent.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import ads.state.FinishCallback;

import com.fentario.lovevideomaker.LoveVideoSelection;
import com.fentario.lovevideomaker.MainLaunchPage;

public final class OpenSelectionCallback implements FinishCallback {
    public final MainLaunchPage activity;

    public OpenSelectionCallback(MainLaunchPage onSaveInstanceState) {
        this.activity = onSaveInstanceState;
    }

    @Override
    public final void onFinished() {
        // The activity itself starts the intent, so it needs no new-task flag even though the
        // application context names the target.
        activity.startActivity(new Intent(activity.getApplicationContext(), LoveVideoSelection.class));
    }
}
