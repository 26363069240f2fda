/*
 * Manages the app's Google Mobile Ads. The constructor configures and starts the SDK, begins
 * loading one interstitial, and fires several asynchronous native-ad requests whose results go to
 * listener objects that are given this instance. Activity lifecycle callbacks keep currentActivity
 * pointing at the last started or resumed activity, which showInterstitial uses to display the
 * interstitial. showInterstitial may show an ad on the first call, then only after a 50-second
 * cooldown timer has finished. It ends by calling the stored FinishCallback, either at once or
 * from the ad's dismiss or failure callback.
 */
package com.fentario.lovevideomaker.unified;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.state.AdCountdownTimer;
import ads.state.AdHolder;
import ads.state.BannerAdBinder;
import ads.state.FinishCallback;
import ads.state.MainAdListener;
import ads.state.NativeAdCollector;
import ads.state.SecondAdListener;
import ads.state.ThirdAdListener;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GalaxyAdsUtils implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Callback run when an interstitial flow ends; showInterstitial replaces it on each call, and
     * the full-screen callbacks read the field when they fire.
     */
    public FinishCallback adListener;
    public InterstitialAd interstitialAd;
    public AdRequest interstitialRequest;
    public final MyApplication application;

    /**
     * adShowCount counts dismissed interstitials and timerFinished marks the end of the cooldown;
     * together they gate showInterstitial.
     */
    public int adShowCount = 0;
    public boolean timerFinished = false;
    public CountDownTimer cdt;
    public AdHolder firstAdLoader;
    public AdHolder secondAdLoader;
    public AdHolder thirdAdLoader;
    public List<NativeAd> nativeAds = new ArrayList<>();
    public NativeAdView nativeAdView;
    /**
     * Activity used to show interstitials; it is set on start and resume and cleared when that
     * same activity is destroyed.
     */
    public Activity currentActivity;

    public GalaxyAdsUtils(final MyApplication myApplication) {
        this.application = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Cooldown timer of 50000 ms with a 50 ms tick interval; showInterstitial starts it after
        // each dismissed ad.
        this.cdt = new AdCountdownTimer(this, 50000, 50L);

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add(myApplication.getString(R.string.device_id));
        // Ad requests from the device whose id is in this string resource are treated as test
        // requests.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());

        MobileAds.initialize(application);


        // The interstitial load is asynchronous, so interstitialAd stays null until it succeeds.
        loadInterstitial();

        firstAdLoader = new AdHolder();
        MainAdListener onNativeAdLoadedListener = new MainAdListener(this);
        // Each AdLoader here requests one native ad from the same unit, and the result is
        // delivered to the listener it was built with, which is given this instance.
        AdLoader adLoader = new AdLoader.Builder(myApplication, myApplication.getString(R.string.admob_content_unit_id)).forNativeAd(onNativeAdLoadedListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        secondAdLoader = new AdHolder();
        ThirdAdListener thirdAdListener = new ThirdAdListener(this);
        adLoader = new AdLoader.Builder(myApplication, myApplication.getString(R.string.admob_content_unit_id)).forNativeAd(thirdAdListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        thirdAdLoader = new AdHolder();
        SecondAdListener secondAdListener = new SecondAdListener(this);
        adLoader = new AdLoader.Builder(myApplication, myApplication.getString(R.string.admob_content_unit_id)).forNativeAd(secondAdListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        NativeAdCollector onNativeAdLoadedListener1 = new NativeAdCollector(this);
        adLoader = new AdLoader.Builder(myApplication, myApplication.getString(R.string.admob_content_unit_id)).forNativeAd(onNativeAdLoadedListener1).build();
        // Asks for 5 ads in one call, all delivered to NativeAdCollector.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    public final void loadInterstitial() {
        // A new request object replaces the previous one on every call; the outcome arrives later
        // in the callback below.
        this.interstitialRequest = new AdRequest.Builder().build();
        InterstitialAd.load(application, application.getString(R.string.interstitial_id), this.interstitialRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                GalaxyAdsUtils.this.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load leaves no ad, so the next showInterstitial call that passes its
                // gate starts another load.
                interstitialAd = null;
            }
        });
    }

    public final void populateNativeAdView(View nativeAdView, NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Image children added to the media view adjust their bounds so they keep their aspect
        // ratio.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View view, View view2) {
            }

            @Override
            public void onChildViewAdded(View view, View view2) {
                if (view2 instanceof ImageView) {
                    ((ImageView) view2).setAdjustViewBounds(true);
                }
            }
        });
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View view, View view2) {
            }

            @Override
            public void onChildViewAdded(View view, View view2) {
                if (view2 instanceof ImageView) {
                    ((ImageView) view2).setAdjustViewBounds(true);
                }
            }
        });
        // Registers the layout's views as the ad's asset views; each id must exist in the layout,
        // or the requireNonNull checks below throw NullPointerException.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        Objects.requireNonNull(adView.getHeadlineView());
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Each optional asset is hidden when absent, and filled and shown otherwise, so a reused
        // layout shows no leftover asset from a previous ad.
        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView());
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getBodyView());
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView());
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView());
            adView.getIconView().setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getIconView());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView());
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getPriceView());
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView());
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getStarRatingView());
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The ad is bound to the view only after its assets are set; the first parameter, a
        // different view, is then hidden.
        adView.setNativeAd(nativeAd);
        nativeAdView.setVisibility(View.GONE);
    }

    public void loadNativeAd(FrameLayout frameLayout, View adView) {
        // The binder receives both views and this instance and handles the loaded ad; the empty
        // AdListener keeps the SDK's no-op defaults for load events.
        BannerAdBinder onNativeAdLoadedListener = new BannerAdBinder(this, adView, frameLayout);
        AdListener adListener = new AdListener() {
        };
        AdLoader adLoader = new AdLoader.Builder(application, application.getString(R.string.admob_content_unit_id)).forNativeAd(onNativeAdLoadedListener).withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Drops the stored callback so this instance no longer references it.
     */
    public void clearAdListener() {
        if (adListener != null) {
            adListener = null;
        }
    }

    public void showInterstitial(FinishCallback finishCallback) {
        // The callback is stored in a field, so the full-screen handlers below call whichever
        // callback is stored when they fire, not necessarily this one.
        this.adListener = finishCallback;
        final InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            // The callback is attached even when the gate below does not show the ad; it only
            // fires once the ad is shown.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Dismissal clears the spent ad, counts the show, restarts the cooldown and
                    // begins loading the next ad, and only then releases the caller.
                    interstitialAd = null;
                    interstitialRequest = null;
                    adShowCount++;
                    if (cdt == null) {
                        // Built only when cdt is null: its ticks keep timerFinished false, and its
                        // finish after 50000 ms sets it true.
                        cdt = new CountDownTimer(50000, 50L) {
                            @Override
                            public void onFinish() {
                                timerFinished = true;
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                timerFinished = false;
                            }
                        };
                    }
                    cdt.start();
                    GalaxyAdsUtils.this.loadInterstitial();
                    adListener.onFinished();
                    ad.setFullScreenContentCallback(null);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show is not counted and starts no cooldown or new load; the next
                    // call that passes the gate starts the load.
                    interstitialAd = null;
                    interstitialRequest = null;
                    adListener.onFinished();
                    ad.setFullScreenContentCallback(null);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the fields as soon as the ad appears stops a second call from
                    // showing the same ad while it is on screen.
                    interstitialAd = null;
                    interstitialRequest = null;
                }
            });
        }
        // Show on the very first call, afterwards only once the cooldown timer has run out
        if ((!timerFinished && this.adShowCount == 0) || (timerFinished && this.adShowCount > 0)) {
            // Example: the first call has adShowCount 0 and timerFinished false, so the ad is
            // shown. After its dismissal adShowCount is 1 and the timer ticks, so calls in the
            // next 50 seconds fall through to onFinished at once. Once onFinish sets timerFinished
            // true, the next call shows an ad again.
            if (this.interstitialAd != null) {
                // currentActivity is null after the current activity is destroyed until another one
                // starts or resumes.
                this.interstitialAd.show(this.currentActivity);
                // Returning skips the immediate onFinished; the full-screen callback calls it on
                // dismissal or failure.
                return;
            }
            // The gate allowed a show but no ad is ready, so a load is started and the caller
            // continues without waiting.
            loadInterstitial();
        }
        // Reached when the gate declines or no ad was ready, so in those cases the caller is
        // released at once.
        adListener.onFinished();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities whose local class name contains "google" are not tracked, so the activity
        // before them stays current.
        if (!activity.getLocalClassName().contains("google")) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!activity.getLocalClassName().contains("google")) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the current activity's destruction clears the field.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

}
