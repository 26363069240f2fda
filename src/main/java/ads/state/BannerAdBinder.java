/*
 * Native ad load listener that inflates the ad_unified layout and passes the parent view, the ad
 * and the new NativeAdView to the utils object's populateNativeAdView. It then shows that view in
 * the container. The inflated view is also stored on the utils object, so each load replaces the
 * one held there.
 */
package ads.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class BannerAdBinder implements NativeAd.OnNativeAdLoadedListener {
    public final View adParentView;
    public final FrameLayout adContainer;
    public final GalaxyAdsUtils utils;

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        View view = adParentView;
        FrameLayout frameLayout = adContainer;
        utils.populateNativeAdView(view, ad, utils.nativeAdView = (NativeAdView) ((LayoutInflater) utils.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_unified, null).findViewById(R.id.ad));
        // Clearing first leaves only the newest ad view in the container.
        frameLayout.removeAllViews();
        frameLayout.addView(this.utils.nativeAdView);
    }

    public BannerAdBinder(GalaxyAdsUtils galaxyAdsUtils, View view, FrameLayout frameLayout) {
        this.utils = galaxyAdsUtils;
        this.adParentView = view;
        this.adContainer = frameLayout;
    }
}
