/*
 * Robolectric test that follows the app's start from its launcher intent. The splash must start
 * LaunchActivity within two seconds and finish; with no active network the launch screen must show
 * its six bundled names; its start button must then lead to MainLaunchPage.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherSplashLaunchScreenThenMainPage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // offline: the launch screen keeps its six bundled slots
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, launcher).setup().get();
        // Idles the main looper for 2 s; by then the splash must have started LaunchActivity and
        // be finishing.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 6; i++) {
            // Each of the six name slots must show the matching entry of appNames.
            assertEquals(launch.appNames[i], ((TextView) launch.findViewById(launch.nameIds[i])).getText().toString());
        }
        launch.findViewById(R.id.start_b).performClick();
        // The start may come later, so this polls up to 40 times 50 ms, 2 s in all, until an
        // activity start is recorded.
        for (int i = 0; i < 40 && shadowOf(launch).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Intent main = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainLaunchPage.class.getName(), main.getComponent().getClassName());
    }
}
