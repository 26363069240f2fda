/*
 * Native ad load listener that appends every delivered ad to the utils object's nativeAds list, so
 * ads accumulate rather than replace each other.
 */
package ads.state;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;
import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdCollector implements NativeAd.OnNativeAdLoadedListener {
    public final GalaxyAdsUtils utils;

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        this.utils.nativeAds.add(ad);
    }

    public NativeAdCollector(GalaxyAdsUtils galaxyAdsUtils) {
        this.utils = galaxyAdsUtils;
    }
}
