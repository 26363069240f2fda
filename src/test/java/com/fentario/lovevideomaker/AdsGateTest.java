package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsGateTest {
    @Test
    public void interstitialWithoutFillRunsTheCallbackAtOnce() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.instance);
        GalaxyAdsUtils ads = app.adsUtils;
        assertNull(ads.interstitialAd);
        int[] calls = {0};
        ads.showInterstitial(() -> calls[0]++);
        ads.showInterstitial(() -> calls[0]++);
        assertEquals(2, calls[0]);
    }
}
