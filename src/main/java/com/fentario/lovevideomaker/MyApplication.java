/*
 * Sets up process-wide state when the app starts: it stores itself in the static instance, sets
 * the shared video folder and starts the mobile ads SDK before creating the GalaxyAdsUtils that
 * MainLaunchPage reads. The other fields hold values shared across screens, some static and some
 * per instance.
 */
package com.fentario.lovevideomaker;

import android.graphics.Bitmap;

import androidx.multidex.MultiDexApplication;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;
import com.google.android.gms.ads.MobileAds;

import app.ui.EffectType;
import ads.media.ImageData;
import ads.media.RingtoneInfo;

import java.io.File;
import java.util.ArrayList;

    public class MyApplication extends MultiDexApplication {
        public int currentIndex = -1;
        public RingtoneInfo callback;
        public static boolean adsReady;
        public ArrayList<String> selectedPaths = new ArrayList<>();
        public GalaxyAdsUtils adsUtils;
        public static int maxWidth = 600;
        public static int maxHeight = 600;
        public float zoomLevel = 4.0f;
        /**
         * Null until onCreate runs, so readers such as MainLaunchPage's field initializer depend
         * on the Application being created first.
         */
        public static MyApplication instance;
        public static Bitmap cachedBitmap;

        public static ArrayList<ImageData> pendingItems = new ArrayList<>();
        public static EffectType effectType = EffectType.Whole3D_BT;

        public void setCallback(RingtoneInfo callback) {
        this.callback = callback;
    }

        @Override
        public void onCreate() {
            super.onCreate();
            instance = this;
            // The app folders are made from it when MediaUtils first loads, whichever screen comes first.
            MainLaunchPage.videoDir = new File(getFilesDir(), "video");

                // Initialization starts before GalaxyAdsUtils is built, so the SDK is already
                // starting up when adsUtils first requests an ad.
                MobileAds.initialize(this);
                adsUtils = new GalaxyAdsUtils(this);

        }
    }
