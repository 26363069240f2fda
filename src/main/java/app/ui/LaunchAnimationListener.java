/*
 * Animation listener for the launch screen that opens the main page when the animation ends; start
 * and repeat events do nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.animation.Animation;

import com.fentario.lovevideomaker.LaunchActivity;
import com.fentario.lovevideomaker.MainLaunchPage;

public class LaunchAnimationListener implements Animation.AnimationListener {
    public final LaunchActivity activity;

    public LaunchAnimationListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The application context only names the target class; the launch activity itself starts
        // the intent.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), MainLaunchPage.class));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
