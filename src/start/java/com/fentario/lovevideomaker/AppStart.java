/*
 * Walks the app from its launcher intent, one screen at a time. Each screen is idled 2.5 s and
 * saved as a numbered PNG. The screen it started is then built next from that intent. The launch
 * screen gets a click on its start button when it has started nothing. The walk stops when a
 * screen starts nothing or after nine screens.
 */
package com.fentario.lovevideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The program's start on Robolectric: the manifest's launcher intent opens the splash (with
 * MyApplication), the splash hands over after its 2 s, and every screen reached is saved as a
 * PNG under target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        host.MediaHost.install();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Splash_Activity.class, intent).setup().get();
        int n = 1;
        // n starts at 1 and must stay under 10, so at most nine screens are saved.
        while (screen != null && n < 10) {
            // 2.5 s covers the splash's 2 s delay before it hands over.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            save(screen, n++);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null && screen instanceof LaunchActivity) {
                // The launch screen waits for its start button.
                screen.findViewById(R.id.start_b).performClick();
                ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // The next screen's class is loaded by name from the intent's component. asSubclass
            // throws if that class is not an Activity.
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private void save(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a decor view that was never laid out
        // would give. Such a screen is saved as a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The number keeps the files in visit order, for example 1-Splash_Activity.png.
        File file = new File(screens, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
