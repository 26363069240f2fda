/*
 * Runs the main menu: on creation it slides four buttons in, styles their labels with a bundled
 * font and, when a network is connected, shows a native ad through the shared GalaxyAdsUtils.
 * Three buttons store an action number in pendingAction when their press animation ends. On API 23
 * and higher they then pass through requestStoragePermission, which runs the action directly when
 * the permission is already granted and otherwise shows a rationale dialog or asks the system.
 * runPendingAction shows an interstitial and hands it the callback for the stored action.
 * Permission results return through permissionLauncher to MainPermissionCallback, and the rate
 * button opens a URI taken from string resources.
 */
package com.fentario.lovevideomaker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ui.GalleryOpener;
import app.ui.MediaUtils;
import app.ui.CancelDialogListener;
import app.ui.DismissDialogListener;
import app.ui.MainPermissionCallback;
import app.ui.PhotoPickerLauncher;
import app.ui.StoragePermissionDialogClick;
import app.ui.MediaPermissionDialogClick;
import app.ui.DismissDialogClick;
import app.ui.AppSettingsDialogClick;
import app.ui.OpenSelectionCallback;

import java.io.File;
import java.lang.ref.WeakReference;

public class MainLaunchPage extends AppCompatActivity {
    public Animation rateAnim;
    public Animation slideshowAnim;
    public Animation startAnim;
    public TextView startText;
    public TextView rateText;
    public TextView creationsText;
    public TextView moreText;
    public RelativeLayout startButton;
    public RelativeLayout rateButton;
    public RelativeLayout slideshowButton;
    public RelativeLayout creationsButton;
    public Animation creationsAnim;
    /**
     * Static and shared: set to the "video" folder under the app's files directory both here and
     * in MyApplication.onCreate.
     */
    public static File videoDir;
    /**
     * Read when the activity object is constructed, so MyApplication.onCreate has to have set
     * instance and adsUtils first; Android creates the Application before any activity, which
     * keeps this order.
     */
    public GalaxyAdsUtils adsUtils = MyApplication.instance.adsUtils;

    /**
     * Weak handle to this activity, used as the Context for permission checks and dialogs; get()
     * returns this while the activity object is reachable.
     */
    public WeakReference<MainLaunchPage> activityRef = new WeakReference<>(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        videoDir = new File(getFilesDir(), "video");
        LinearLayout mainlayout = findViewById(R.id.mainlayout);
        CardView adContainer = findViewById(R.id.half_ad);
        // Offline, the page shows the static start background and hides the ad card; online, it
        // uses a plain color and fills the ad frame.
        Boolean connectionAvaiable = MediaUtils.isNetworkConnected(getApplicationContext());
        if (!connectionAvaiable) {
            mainlayout.setBackgroundResource(R.drawable.start);
            adContainer.setVisibility(View.GONE);
        } else {
            mainlayout.setBackgroundColor(getResources().getColor(R.color.main_bg));
            FrameLayout adContainerView = findViewById(R.id.frameLayout);
            TextView adLoadLabel = findViewById(R.id.adload);
            // Reuse an already loaded native ad, otherwise load a new one
            if (adsUtils.firstAdLoader != null && adsUtils.firstAdLoader.loaded) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without attaching it to the frame; its NativeAdView is filled and then
                // replaces whatever the frame held.
                View view = inflater.inflate(R.layout.ad_unified, adContainerView, false);
                nativeAdView = view.findViewById(R.id.ad);
                adsUtils.populateNativeAdView(adLoadLabel, adsUtils.firstAdLoader.ad, nativeAdView);
                adContainerView.removeAllViews();
                adContainerView.addView(nativeAdView);
                adContainerView.invalidate();
            } else {
                // Otherwise loading and placing the ad is left to GalaxyAdsUtils, with adLoadLabel
                // passed along.
                adsUtils.loadNativeAd(adContainerView, adLoadLabel);
            }
        }
        Context context = getApplicationContext();
        startButton =  findViewById(R.id.start);
        rateButton =  findViewById(R.id.rate);
        slideshowButton = findViewById(R.id.slideshow);
        creationsButton = findViewById(R.id.creations);
        moreText =  findViewById(R.id.more_text);
        creationsText =  findViewById(R.id.creations_text);
        startText =  findViewById(R.id.start_text);
        rateText =  findViewById(R.id.rate_text);
        // Loaded from assets each time the activity is created; createFromAsset throws if the font
        // file is missing.
        Typeface tfNormal = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");
        moreText.setTypeface(tfNormal);
        creationsText.setTypeface(tfNormal);
        startText.setTypeface(tfNormal);
        rateText.setTypeface(tfNormal);
        // Start and rate slide in from the left, slideshow and creations from the right; each view
        // gets its own Animation instance.
        startAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
        rateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
        slideshowAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        creationsAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        startButton.startAnimation(startAnim);
        rateButton.startAnimation(rateAnim);
        slideshowButton.startAnimation(slideshowAnim);
        creationsButton.startAnimation(creationsAnim);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);
    }

    /**
     * Plays the press animation and, only when it ends, stores action 2, which runPendingAction
     * maps to GalleryOpener.
     */
    public void Creations(View v) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pendingAction = 2;
                // Before API 23 permissions are granted at install, so the action runs at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestStoragePermission();
                } else {
                    runPendingAction();
                }
            }
        });
    }

    /**
     * Set to 1, 2 or 3 by buttonSingle, Creations and buttonMore; it is 0 until one of them runs.
     */
    public int pendingAction;
    /**
     * Registered in a field initializer so registration happens during construction, before the
     * activity is started, as the Activity Result API requires; the grant or denial goes to
     * MainPermissionCallback.
     */
    public androidx.activity.result.ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new MainPermissionCallback(this));
    /**
     * Shows an interstitial through adsUtils with the callback matching pendingAction; any other
     * value, including the initial 0, does nothing.
     */
    public void runPendingAction() {
        switch (pendingAction) {
            case 1:
                adsUtils.showInterstitial(new OpenSelectionCallback(this));
                break;
            case 2:
                adsUtils.showInterstitial(new GalleryOpener(this));
                break;
            case 3:
                adsUtils.showInterstitial(new PhotoPickerLauncher(this));
                break;
        }
    }

    /**
     * Picks READ_MEDIA_IMAGES on API 33 and higher and WRITE_EXTERNAL_STORAGE below. A granted
     * permission runs the pending action at once; when Android says a rationale should be shown, a
     * Yes/No dialog appears and any further request is left to its Yes handler; otherwise the
     * system request is launched.
     */
    public void requestStoragePermission() {
        String permission;
        int check;
        if (Build.VERSION.SDK_INT >= 33) {
            check = androidx.core.content.ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.READ_MEDIA_IMAGES);
            permission = Manifest.permission.READ_MEDIA_IMAGES;
            if (check == PackageManager.PERMISSION_GRANTED) {
                runPendingAction();
                return;
            } else if (shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(activityRef.get()).setTitle("Permission").setMessage("Permission is Required to Access Photos").setPositiveButton("Yes", new MediaPermissionDialogClick(this)).setNegativeButton("No", DismissDialogListener.instance).show();
                return;
            }
        } else {
            check = androidx.core.content.ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (check == PackageManager.PERMISSION_GRANTED) {
                runPendingAction();
                return;
            } else if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activityRef.get(), permission)) {
                new AlertDialog.Builder(activityRef.get()).setTitle("Permission").setMessage("Permission is Required to Access Photos").setPositiveButton("Yes", new StoragePermissionDialogClick(this)).setNegativeButton("No", DismissDialogClick.instance).show();
                return;
            }
        }
        // Reached when the permission is missing and no rationale is due, e.g. on the first
        // request; the answer comes back through permissionLauncher.
        permissionLauncher.launch(permission, null);
    }


    /**
     * Offers Grant, handled by AppSettingsDialogClick with this activity, or Cancel, handled by
     * the shared CancelDialogListener instance.
     */
    public void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.\nGrant Storage Permission in Settings");
        builder.setPositiveButton("Grant", new AppSettingsDialogClick(this));
        builder.setNegativeButton("Cancel", CancelDialogListener.instance);
        builder.show();
    }

    /**
     * Set in onCreate when an already loaded ad is reused.
     */
    public NativeAdView nativeAdView;

    /**
     * Same flow as Creations with action 3, which maps to PhotoPickerLauncher.
     */
    public void buttonMore(View v) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                pendingAction = 3;
                if (Build.VERSION.SDK_INT >= 23) {
                    requestStoragePermission();
                } else {
                    runPendingAction();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }


    /**
     * Once the press animation ends, opens the share_text_content string as a URI with
     * ACTION_VIEW; no permission check or interstitial is involved.
     */
    public void buttonRate(View v) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Uri uri = Uri.parse(getString(R.string.share_text_content));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(uri);
                startActivity(goToMarket);
            }
        });
    }


    /**
     * Same flow as Creations with action 1, which maps to OpenSelectionCallback.
     */
    public void buttonSingle(View v) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                pendingAction = 1;
                if (Build.VERSION.SDK_INT >= 23) {
                    requestStoragePermission();
                } else {
                    runPendingAction();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

}
