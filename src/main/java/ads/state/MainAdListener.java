package ads.state;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;

/**
 * Stores the received ad in firstAdLoader and marks that holder loaded.
 */
public final class MainAdListener implements d.d.b.a.a.e0.b_2.c_2 {
    public final GalaxyAdsUtils utils;

    @Override
    public final void a(d.d.b.a.a.e0.b_2 ad) {
        GalaxyAdsUtils galaxyAdsUtils = utils;
        AdHolder adHolder = galaxyAdsUtils.firstAdLoader;
        adHolder.ad = ad;
        adHolder.loaded = true;
    }

    public MainAdListener(GalaxyAdsUtils galaxyAdsUtils) {
        this.utils = galaxyAdsUtils;
    }
}
