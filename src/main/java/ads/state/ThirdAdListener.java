package ads.state;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;

/**
 * Stores the received ad in secondAdLoader and marks it loaded.
 */
public final class ThirdAdListener implements d.d.b.a.a.e0.b_2.c_2 {
    public final GalaxyAdsUtils utils;

    @Override
    public final void a(d.d.b.a.a.e0.b_2 ad) {
        AdHolder adHolder = utils.secondAdLoader;
        adHolder.ad = ad;
        adHolder.loaded = true;
    }

    public ThirdAdListener(GalaxyAdsUtils galaxyAdsUtils) {
        this.utils = galaxyAdsUtils;
    }
}
