package ads.state;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;

/**
 * Appends every delivered ad to utils.nativeAds, with no limit or duplicate check here.
 */
public final class NativeAdCollector implements d.d.b.a.a.e0.b_2.c_2 {
    public final GalaxyAdsUtils utils;

    @Override
    public final void a(d.d.b.a.a.e0.b_2 ad) {
        this.utils.nativeAds.add(ad);
    }

    public NativeAdCollector(GalaxyAdsUtils galaxyAdsUtils) {
        this.utils = galaxyAdsUtils;
    }
}
