/*
 * Splash screen that records the display size in static fields, derives the shared maximum frame
 * size, and hands off to SplashRunnable after two seconds.
 */
package com.fentario.lovevideomaker;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;

import app.ui.SplashRunnable;

public class Splash_Activity extends AppCompatActivity {
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static float scaledHeight = 0.0f;
    /**
     * Read at construction, so MyApplication.instance must already be set.
     */
    public GalaxyAdsUtils adsUtils = MyApplication.instance.adsUtils;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash_);
        // Posted before the measurements below, but the Handler runs it later on this thread, so
        // those measurements finish first.
        new Handler().postDelayed(new SplashRunnable(this), 2000);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Sizes are kept even.
        if (screenWidth % 2 == 0) {
            MyApplication.maxHeight = screenWidth;
            MyApplication.maxWidth = screenWidth;
        } else {
            // Example: a width of 1081 px is odd, so both sizes become 1080.
            MyApplication.maxHeight = screenWidth - 1;
            MyApplication.maxWidth = screenWidth - 1;
        }
        // For example, a 1920 px height gives about 355.6.
        scaledHeight = ((float) screenHeight) / 5.4f;
    }
}
