package com.fentario.lovevideomaker.unified;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.state.AdCountdownTimer;
import ads.state.AdHolder;
import ads.state.BannerAdBinder;
import ads.state.FinishCallback;
import ads.state.MainAdListener;
import ads.state.NativeAdCollector;
import ads.state.SecondAdListener;
import ads.state.ThirdAdListener;

import d.d.b.a.a.b0.a.g3;
import d.d.b.a.a.b0.a.g4;
import d.d.b.a.a.b0.a.h3;
import d.d.b.a.a.b0.a.m0;
import d.d.b.a.a.b0.a.n;
import d.d.b.a.a.b0.a.p2;
import d.d.b.a.a.b0.a.q2;
import d.d.b.a.a.b0.a.t;
import d.d.b.a.a.b0.a.v;
import d.d.b.a.a.b0.a.x;
import d.d.b.a.a.b0.a.y2;
import d.d.b.a.a.b0.a.y3;
import d.d.b.a.a.c0.a;
import d.d.b.a.a.c_2;
import d.d.b.a.a.e0.b_2;
import d.d.b.a.a.e_2;
import d.d.b.a.a.f_2;
import d.d.b.a.a.k0;
import d.d.b.a.a.l;
import d.d.b.a.a.q;
import d.d.b.a.e.m.m;
import d.d.b.a.h.a.ba0;
import d.d.b.a.h.a.jo;
import d.d.b.a.h.a.kz;
import d.d.b.a.h.a.m20;
import d.d.b.a.h.a.o20;
import d.d.b.a.h.a.q90;
import d.d.b.a.h.a.vp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Tracks the foreground activity through lifecycle callbacks so interstitials can be shown on it,
 * and preloads one interstitial and several native ads on construction.
 */
public class GalaxyAdsUtils implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public FinishCallback adListener;
    public a interstitialAd;
    public f_2 interstitialRequest;
    public final MyApplication application;

    public int adShowCount = 0;
    public boolean timerFinished = false;
    public CountDownTimer cdt;
    public AdHolder firstAdLoader;
    public AdHolder secondAdLoader;
    public AdHolder thirdAdLoader;
    public List<b_2> nativeAds = new ArrayList<>();
    public NativeAdView nativeAdView;
    public Activity currentActivity;

    public GalaxyAdsUtils(final MyApplication myApplication) {
        this.application = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // cdt is set here, so the lazy timer creation in showInterstitial runs only if cdt is
        // later set to null.
        this.cdt = new AdCountdownTimer(this, 50000, 50L);

        ArrayList arrayList = new ArrayList();
        arrayList.add(myApplication.getString(R.string.device_id));
        ArrayList testDeviceIds = new ArrayList();
        testDeviceIds.clear();
        testDeviceIds.addAll(arrayList);
        q configuration = new q(-1, -1, null, testDeviceIds);
        y2 settings = y2.b();
        Objects.requireNonNull(settings);
        // The configuration holding the device_id test list is swapped in while holding the
        // settings lock; once settings.g is set, a null previous configuration makes
        // requireNonNull throw.
        synchronized (settings.f) {
            q previousConfiguration = settings.h;
            settings.h = configuration;
            if (settings.g != null) {
                Objects.requireNonNull(previousConfiguration);
            }
        }

        MobileAds.a(application);


        // Preloaded so that an ad can be ready on the first showInterstitial call.
        loadInterstitial();

        // The four blocks below are built the same way and differ only in the listener that
        // receives loaded ads. The AdHolder fields are not passed to any builder here.
        firstAdLoader = new AdHolder();
        m.f(myApplication, "context cannot be null");
        t clientFactory = v.a.c;
        kz adapterCreator = new kz();
        Objects.requireNonNull(clientFactory);
        m0 builder = (m0) new n(clientFactory, myApplication, myApplication.getString(R.string.admob_content_unit_id), adapterCreator).d(myApplication, false);
        MainAdListener onNativeAdLoadedListener = new MainAdListener(this);
        try {
            // A failure here is only logged and the loader is still built, so loaded ads would not
            // reach this listener.
            builder.c3(new o20(onNativeAdLoadedListener));
        } catch (RemoteException e) {
            ba0.h("Failed to add google native ad listener", e);
        }
        e_2 adLoader;
        try {
            // If building fails, the loader wraps a fallback instance so the request below still
            // has a target.
            adLoader = new e_2(myApplication, builder.b(), g4.a);
        } catch (RemoteException e) {
            ba0.e("Failed to build AdLoader.", e);
            h3 fallback = new h3();
            adLoader = new e_2(myApplication, new g3(fallback), g4.a);
        }
        p2 requestBuilder = new p2();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        q2 request = new q2(requestBuilder);
        jo.a(adLoader.b);
        // When both flags are true, the load is handed to an executor; otherwise it runs on the
        // calling thread.
        if (((Boolean) vp.c.e()).booleanValue() && ((Boolean) x.a.d.a(jo.O8)).booleanValue()) {
            q90.b.execute(new k0(adLoader, request));
        } else {
            try {
                adLoader.c.w3(adLoader.a.a(adLoader.b, request));
            } catch (RemoteException e) {
                ba0.e("Failed to load ad.", e);
            }
        }

        secondAdLoader = new AdHolder();
        m.f(myApplication, "context cannot be null");
        t clientFactory2 = v.a.c;
        kz adapterCreator2 = new kz();
        Objects.requireNonNull(clientFactory2);
        m0 builder2 = (m0) new n(clientFactory2, myApplication, myApplication.getString(R.string.admob_content_unit_id), adapterCreator2).d(myApplication, false);
        // The second block registers ThirdAdListener and the third registers SecondAdListener,
        // despite the field names.
        ThirdAdListener thirdAdListener = new ThirdAdListener(this);
        try {
            builder2.c3(new o20(thirdAdListener));
        } catch (RemoteException e) {
            ba0.h("Failed to add google native ad listener", e);
        }
        try {
            adLoader = new e_2(myApplication, builder2.b(), g4.a);
        } catch (RemoteException e) {
            ba0.e("Failed to build AdLoader.", e);
            h3 fallback = new h3();
            adLoader = new e_2(myApplication, new g3(fallback), g4.a);
        }
        p2 requestBuilder2 = new p2();
        requestBuilder2.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        q2 request2 = new q2(requestBuilder2);
        jo.a(adLoader.b);
        if (((Boolean) vp.c.e()).booleanValue() && ((Boolean) x.a.d.a(jo.O8)).booleanValue()) {
            q90.b.execute(new k0(adLoader, request2));
        } else {
            try {
                adLoader.c.w3(adLoader.a.a(adLoader.b, request2));
            } catch (RemoteException e) {
                ba0.e("Failed to load ad.", e);
            }
        }

        thirdAdLoader = new AdHolder();
        m.f(myApplication, "context cannot be null");
        t clientFactory3 = v.a.c;
        kz adapterCreator3 = new kz();
        Objects.requireNonNull(clientFactory3);
        m0 builder3 = (m0) new n(clientFactory3, myApplication, myApplication.getString(R.string.admob_content_unit_id), adapterCreator3).d(myApplication, false);
        SecondAdListener secondAdListener = new SecondAdListener(this);
        try {
            builder3.c3(new o20(secondAdListener));
        } catch (RemoteException e) {
            ba0.h("Failed to add google native ad listener", e);
        }
        try {
            adLoader = new e_2(myApplication, builder3.b(), g4.a);
        } catch (RemoteException e) {
            ba0.e("Failed to build AdLoader.", e);
            h3 fallback = new h3();
            adLoader = new e_2(myApplication, new g3(fallback), g4.a);
        }
        p2 requestBuilder3 = new p2();
        requestBuilder3.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        q2 request3 = new q2(requestBuilder3);
        jo.a(adLoader.b);
        if (((Boolean) vp.c.e()).booleanValue() && ((Boolean) x.a.d.a(jo.O8)).booleanValue()) {
            q90.b.execute(new k0(adLoader, request3));
        } else {
            try {
                adLoader.c.w3(adLoader.a.a(adLoader.b, request3));
            } catch (RemoteException e) {
                ba0.e("Failed to load ad.", e);
            }
        }

        m.f(myApplication, "context cannot be null");
        t clientFactory4 = v.a.c;
        kz adapterCreator4 = new kz();
        Objects.requireNonNull(clientFactory4);
        m0 builder4 = (m0) new n(clientFactory4, myApplication, myApplication.getString(R.string.admob_content_unit_id), adapterCreator4).d(myApplication, false);
        NativeAdCollector onNativeAdLoadedListener1 = new NativeAdCollector(this);
        try {
            builder4.c3(new o20(onNativeAdLoadedListener1));
        } catch (RemoteException e) {
            ba0.h("Failed to add google native ad listener", e);
        }
        try {
            adLoader = new e_2(myApplication, builder4.b(), g4.a);
        } catch (RemoteException e) {
            ba0.e("Failed to build AdLoader.", e);
            h3 fallback = new h3();
            adLoader = new e_2(myApplication, new g3(fallback), g4.a);
        }
        p2 requestBuilder4 = new p2();
        requestBuilder4.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        q2 request4 = new q2(requestBuilder4);
        // Requests several native ads at once
        try {
            // Asks for 5 ads in one call, all delivered to NativeAdCollector. Unlike the other
            // blocks, this one has no executor branch.
            adLoader.c.U3(adLoader.a.a(adLoader.b, request4), 5);
        } catch (RemoteException e) {
            ba0.e("Failed to load ads.", e);
        }
    }

    /**
     * Loading is asynchronous: interstitialAd is set only when the success callback fires, and a
     * failure clears it, so showInterstitial then just calls the finish callback.
     */
    public final void loadInterstitial() {
        f_2.a requestBuilder = new f_2.a();
        this.interstitialRequest = new f_2(requestBuilder);
        a.b(application, application.getString(R.string.interstitial_id), this.interstitialRequest, new d.d.b.a.a.c0.b_2() {
            @Override
            public void b(Object interstitialAd) {
                GalaxyAdsUtils.this.interstitialAd = (a) interstitialAd;
            }

            @Override
            public void a(d.d.b.a.a.m error) {
                interstitialAd = null;
            }
        });
    }

    /**
     * All six asset views must exist in adView's layout; requireNonNull throws on any missing id.
     * Assets that are null are hidden and the others are shown.
     */
    public final void populateNativeAdView(View nativeAdView, b_2 nativeAd, NativeAdView adView) {
        int i = R.id.ad_media;
        MediaView mediaView = (MediaView) adView.findViewById(i);
        // adjustViewBounds lets media images keep their aspect ratio inside the MediaView.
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
        adView.setMediaView((MediaView) adView.findViewById(i));
        // This listener replaces the one set above, since a view holds only one hierarchy
        // listener.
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
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        Objects.requireNonNull((TextView) adView.getHeadlineView());
        ((TextView) adView.getHeadlineView()).setText(nativeAd.c());
        if (nativeAd.a() == null) {
            Objects.requireNonNull(adView.getBodyView());
            adView.getBodyView().setVisibility(8);
        } else {
            Objects.requireNonNull(adView.getBodyView());
            adView.getBodyView().setVisibility(0);
            ((TextView) adView.getBodyView()).setText(nativeAd.a());
        }
        if (nativeAd.b() == null) {
            Objects.requireNonNull(adView.getCallToActionView());
            adView.getCallToActionView().setVisibility(8);
        } else {
            Objects.requireNonNull(adView.getCallToActionView());
            adView.getCallToActionView().setVisibility(0);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.b());
        }
        if (nativeAd.d() == null) {
            Objects.requireNonNull(adView.getIconView());
            adView.getIconView().setVisibility(8);
        } else {
            Objects.requireNonNull(adView.getIconView());
            ((ImageView) adView.getIconView()).setImageDrawable(((m20) nativeAd.d()).b);
            adView.getIconView().setVisibility(0);
        }
        if (nativeAd.e() == null) {
            Objects.requireNonNull(adView.getPriceView());
            adView.getPriceView().setVisibility(8);
        } else {
            Objects.requireNonNull(adView.getPriceView());
            adView.getPriceView().setVisibility(0);
            ((TextView) adView.getPriceView()).setText(nativeAd.e());
        }
        if (nativeAd.g() == null) {
            Objects.requireNonNull(adView.getStarRatingView());
            adView.getStarRatingView().setVisibility(8);
        } else {
            Objects.requireNonNull(adView.getStarRatingView());
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(0);
        }
        // Called after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
        // This hides the first argument, not adView.
        nativeAdView.setVisibility(8);
    }

    /**
     * Each call builds a fresh loader, and BannerAdBinder receives both views for the loaded ad.
     */
    public void loadNativeAd(FrameLayout frameLayout, View adView) {
        m.f(application, "context cannot be null");
        t clientFactory = v.a.c;
        kz adapterCreator = new kz();
        Objects.requireNonNull(clientFactory);
        m0 builder = (m0) new n(clientFactory, application, application.getString(R.string.admob_content_unit_id), adapterCreator).d(application, false);
        BannerAdBinder onNativeAdLoadedListener = new BannerAdBinder(this, adView, frameLayout);
        try {
            builder.c3(new o20(onNativeAdLoadedListener));
        } catch (RemoteException e) {
            ba0.h("Failed to add google native ad listener", e);
        }
        c_2 adListener = new c_2() {
        };
        try {
            builder.S2(new y3(adListener));
        } catch (RemoteException e) {
            ba0.h("Failed to set AdListener.", e);
        }
        e_2 adLoader;
        try {
            adLoader = new e_2(application, builder.b(), g4.a);
        } catch (RemoteException e) {
            ba0.e("Failed to build AdLoader.", e);
            h3 fallback = new h3();
            adLoader = new e_2(application, new g3(fallback), g4.a);
        }
        p2 requestBuilder = new p2();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        q2 request = new q2(requestBuilder);
        jo.a(adLoader.b);
        if (((Boolean) vp.c.e()).booleanValue() && ((Boolean) x.a.d.a(jo.O8)).booleanValue()) {
            q90.b.execute(new k0(adLoader, request));
        } else {
            try {
                adLoader.c.w3(adLoader.a.a(adLoader.b, request));
            } catch (RemoteException e) {
                ba0.e("Failed to load ad.", e);
            }
        }
    }

    public void clearAdListener() {
        if (adListener != null) {
            adListener = null;
        }
    }

    /**
     * finishCallback runs exactly once when no ad is shown, and otherwise when the ad is dismissed
     * or fails to show. It does not run when the full-screen show callback fires.
     */
    public void showInterstitial(FinishCallback finishCallback) {
        this.adListener = finishCallback;
        final a ad = this.interstitialAd;
        if (ad != null) {
            // The callback is attached whenever an ad exists, even if the cooldown check below
            // skips showing it.
            ad.c(new l() {
                @Override
                public void a() {
                    interstitialAd = null;
                    interstitialRequest = null;
                    // Counting only successful dismissals means a failed first show leaves
                    // adShowCount at 0, so the next call still qualifies.
                    adShowCount++;
                    if (cdt == null) {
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
                    // Ticks keep timerFinished false for 50 000 ms; only onFinish sets it true,
                    // which allows the next show.
                    cdt.start();
                    GalaxyAdsUtils.this.loadInterstitial();
                    // adListener is read when the callback fires, not when showInterstitial was
                    // called, so a later clearAdListener or showInterstitial changes which
                    // callback runs.
                    adListener.onFinished();
                    ad.c(null);
                }

                @Override
                public void b(d.d.b.a.a.a adError) {
                    interstitialAd = null;
                    interstitialRequest = null;
                    adListener.onFinished();
                    ad.c(null);
                }

                @Override
                public void c() {
                    interstitialAd = null;
                    interstitialRequest = null;
                }
            });
        }
        // Show on the very first call, afterwards only once the cooldown timer has run out
        if ((!timerFinished && this.adShowCount == 0) || (timerFinished && this.adShowCount > 0)) {
            if (this.interstitialAd != null) {
                // currentActivity is null after the current activity is destroyed until another one
                // starts or resumes.
                this.interstitialAd.e(this.currentActivity);
                return;
            }
            // With no ad ready, a new load starts and the caller continues at once without
            // waiting.
            loadInterstitial();
        }
        adListener.onFinished();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // An activity whose local class name contains "google" is never recorded as current.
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
