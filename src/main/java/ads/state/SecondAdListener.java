package ads.state;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;

/**
 * Stores the received ad in thirdAdLoader and marks it loaded.
 */
public final class SecondAdListener implements d.d.b.a.a.e0.b_2.c_2 {
    public final GalaxyAdsUtils utils;

    @Override
    public final void a(d.d.b.a.a.e0.b_2 ad) {
        AdHolder adHolder = utils.thirdAdLoader;
        adHolder.ad = ad;
        adHolder.loaded = true;
    }

    public SecondAdListener(GalaxyAdsUtils galaxyAdsUtils) {
        this.utils = galaxyAdsUtils;
    }
}
