/*
 * Native ad load listener whose target holder is the utils object's secondAdLoader; each delivered
 * ad overwrites the one stored there and marks it loaded.
 */
package ads.state;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;
import com.google.android.gms.ads.nativead.NativeAd;

public final class ThirdAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final GalaxyAdsUtils utils;

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        AdHolder adHolder = utils.secondAdLoader;
        adHolder.ad = ad;
        adHolder.loaded = true;
    }

    public ThirdAdListener(GalaxyAdsUtils galaxyAdsUtils) {
        this.utils = galaxyAdsUtils;
    }
}
