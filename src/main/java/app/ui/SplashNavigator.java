/*
 * FinishCallback that, once onFinished runs, starts LaunchActivity from the splash activity and
 * then finishes the splash so Back does not return to it.
 */
package app.ui;

import android.content.Intent;

import com.fentario.lovevideomaker.LaunchActivity;
import com.fentario.lovevideomaker.Splash_Activity;

import ads.state.FinishCallback;

public final class SplashNavigator implements FinishCallback {
    public final Splash_Activity activity;

    public SplashNavigator(Splash_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), LaunchActivity.class));
        this.activity.finish();
    }
}
