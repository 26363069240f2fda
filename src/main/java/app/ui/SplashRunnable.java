/*
 * When run, has the splash activity's adsUtils show an interstitial, with a SplashNavigator as the
 * finish callback that opens LaunchActivity.
 */
package app.ui;

import com.fentario.lovevideomaker.Splash_Activity;

public final class SplashRunnable implements Runnable {
    public final Splash_Activity splashActivity;

    public SplashRunnable(Splash_Activity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        this.splashActivity.adsUtils.showInterstitial(new SplashNavigator(this.splashActivity));
    }
}
