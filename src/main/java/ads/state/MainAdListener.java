/*
 * Native ad load listener that stores each delivered ad in the utils object's firstAdLoader holder
 * and marks it loaded; a later delivery overwrites the earlier ad.
 */
package ads.state;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;
import com.google.android.gms.ads.nativead.NativeAd;

public final class MainAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final GalaxyAdsUtils utils;

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        GalaxyAdsUtils galaxyAdsUtils = utils;
        AdHolder adHolder = galaxyAdsUtils.firstAdLoader;
        adHolder.ad = ad;
        adHolder.loaded = true;
    }

    public MainAdListener(GalaxyAdsUtils galaxyAdsUtils) {
        this.utils = galaxyAdsUtils;
    }
}
