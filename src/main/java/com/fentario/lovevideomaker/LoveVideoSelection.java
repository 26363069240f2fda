/*
 * Shows a strip of fifteen effect thumbnails above a square preview area as wide as the screen,
 * and swaps the animated effect in that area each time a selection is loaded. Loading runs in
 * LoadBitmapsTask: onPreExecute shows a spinner dialog, doInBackground decodes and scales bitmaps
 * into the activity's fields, and onPostExecute builds the effect view from those fields and then
 * recycles the bitmaps that only the previously shown effect used. Some bitmaps are decoded once
 * and kept for all effects, while others are decoded again each time their effect loads.
 * MediaUtils.fileCounter records the shown index, and onActivityResult uses it to choose which
 * screens follow cropping. A banner ad is loaded only when a network is connected.
 */
package com.fentario.lovevideomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.Particle;
import app.ui.MediaUtils;
import app.ui.ThemeSelectClick;
import app.ui.CardAnimateClick;

import app.effects2.ParticleProgressView;
import app.effects2.ProgressImageView;
import app.effects2.RainbowParticleView;
import app.effects2.ParticleBurstView;
import app.effects2.RotatingCardView;
import app.effects2.LoveProgressView;
import app.effects2.ScrollingBackgroundView;
import app.effects2.ParticleView;
import app.effects2.TextOverlayView;
import app.effects2.LoveView;
import app.effects2.StickView;
import app.effects2.ParticleBurstView2;
import app.effects2.BubbleAnimView;
import app.effects2.CardStackView;

import app.slideshow.view.RecordingView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Index convention: thumbnails, selectedIndex, previousIndex and MediaUtils.fileCounter hold
 * zero-based indices 0 to 14, while the load and build switches test selectedIndex + 1, so their
 * case 1 is thumbnail 0. The recycling switch in onPostExecute tests previousIndex directly, so
 * its case 1 is the same effect as the load switch's case 2.
 */
public class LoveVideoSelection extends AppCompatActivity {

    /**
     * Holds the view for index 3 (build case 4) only; the other effects add their views to
     * contentLayout without keeping a field.
     */
    public StickView effectView;
    /**
     * Set from the first task parameter in doInBackground and copied into MediaUtils.fileCounter
     * once the new view is built.
     */
    public int selectedIndex;
    /**
     * Display width in pixels; it sets the side of the square preview area and the target size of
     * most scaled bitmaps.
     */
    public int screenWidth;
    /**
     * Square screenWidth-by-screenWidth copy of the built-in photo drawable, decoded once and
     * handed to each effect view, including the snow ParticleView.
     */
    public Bitmap photoBitmap;
    public static Bitmap selectedBitmap;
    /**
     * Read only by the snow effect in onPostExecute, where every setting except useForeGround is
     * stored as a string and parsed.
     */
    public SharedPreferences prefs;
    public LinearLayout framesLayout;
    /**
     * Square parent of the effect preview; onPostExecute empties it before adding the next effect
     * view.
     */
    public RelativeLayout contentLayout;
    public ImageView loadingImage;
    /**
     * Non-cancelable spinner dialog shown for the length of a load; it is also dismissed when a
     * picked image returns under request 789.
     */
    public Dialog loadingDialog;
    /**
     * Most recently created load task; onDestroy cancels it.
     */
    public LoadBitmapsTask loadTask;
    /**
     * Six frames at a quarter of screenWidth for build case 2; cleared before each refill so a
     * repeated selection does not append a second set.
     */
    public ArrayList<Bitmap> loveFrames = new ArrayList<>();

    /**
     * Three partial hearts for build case 8, replaced by a new list on each load of that effect.
     */
    public ArrayList<Bitmap> heartFrames;
    /**
     * One bitmap per bflFrameIds entry, filled only while empty and shared by build cases 6 and
     * 14, so it is recycled only in onDestroy.
     */
    public ArrayList<Bitmap> bflBitmaps = new ArrayList<>();
    /**
     * Position i holds the ImageView of thumbnail i, which is also effect index i.
     */
    public ArrayList<ImageView> thumbnailViews;
    public Animation rotateAnimation;
    /**
     * Raw list of Particle objects for the snow effect; startSnow clears and reuses it instead of
     * allocating a new list.
     */
    public ArrayList snowflakes;
    /**
     * Bitmaps here fall into two groups: shared ones (heartBitmap, smallHeartBitmap, blurredPhoto,
     * arrowBitmap, twinkleBitmap, heartArrow2Bitmap, balloonBitmap, heartArrowBitmap) are decoded
     * only while null and kept, and per-effect ones are reassigned whenever their effect loads and
     * may be recycled when another effect replaces it.
     */
    public Bitmap heartBeatBitmap;
    /**
     * Derived from photoBitmap in doInBackground, so it exists only after photoBitmap is decoded
     * in the same pass.
     */
    public Bitmap blurredPhoto;
    public Bitmap heartBitmap;
    /**
     * Scaled up from the already shrunk heartBitmap rather than decoded from the drawable.
     */
    public Bitmap smallHeartBitmap;
    public Bitmap flowerBgBitmap;
    public Bitmap leafBitmap;
    public Bitmap rosePetalBitmap;
    public Bitmap flowerMaskBitmap;
    public Bitmap letterBackBitmap;
    public Bitmap letterFrontBitmap;
    public Bitmap letterCapBitmap;
    public Bitmap balloonBitmap;
    public Bitmap arrowBitmap;
    public Bitmap twinkleBitmap;
    public Bitmap heartArrowBitmap;
    public Bitmap heartArrow2Bitmap;
    public Bitmap loveMaskBitmap;
    public Bitmap heartStrokeBitmap;
    public Bitmap background4Bitmap;
    public Bitmap goldSparkleBitmap;
    public Bitmap hFrameBitmap;
    public Bitmap hFrameBgBitmap;
    public Bitmap heartWideBitmap2;
    public Bitmap dolphinMaskBitmap;
    public Bitmap lanternMaskBitmap;
    public Bitmap lanternBitmap;
    public Bitmap petalBitmap;
    public Bitmap petalBitmapAlt;
    public Bitmap letterStrokeBitmap;
    public ArrayList<Bitmap> rippleFrames;
    public ArrayList<Bitmap> dolphinFrames;
    /**
     * Null when no network was connected in onCreate and again after onDestroy.
     */
    public AdView adView;
    /**
     * Static, so it outlives this activity instance; assigned from CropActivity.croppedBitmap when
     * request 101 returns.
     */
    public static Bitmap croppedImage;
    /**
     * Eight drawables decoded once into bflBitmaps at a tenth of screenWidth.
     */
    public int[] bflFrameIds = {
            R.drawable.bfl1,
            R.drawable.bfl2,
            R.drawable.bfl3,
            R.drawable.bfl4,
            R.drawable.bfl5,
            R.drawable.bfl6,
            R.drawable.bfl7,
            R.drawable.bfl8,
    };
    /**
     * Forty-six drawables for build case 12, decoded at native size with no scaling.
     */
    public int[] dolphinFrameIds = {
            R.drawable.dol_1,
            R.drawable.dol_2,
            R.drawable.dol_3,
            R.drawable.dol_4,
            R.drawable.dol_5,
            R.drawable.dol_6,
            R.drawable.dol_7,
            R.drawable.dol_8,
            R.drawable.dol_9,
            R.drawable.dol_10,
            R.drawable.dol_11,
            R.drawable.dol_12,
            R.drawable.dol_13,
            R.drawable.dol_14,
            R.drawable.dol_15,
            R.drawable.dol_16,
            R.drawable.dol_17,
            R.drawable.dol_18,
            R.drawable.dol_19,
            R.drawable.dol_20,
            R.drawable.dol_21,
            R.drawable.dol_22,
            R.drawable.dol_23,
            R.drawable.dol_24,
            R.drawable.dol_25,
            R.drawable.dol_26,
            R.drawable.dol_27,
            R.drawable.dol_28,
            R.drawable.dol_29,
            R.drawable.dol_30,
            R.drawable.dol_31,
            R.drawable.dol_32,
            R.drawable.dol_33,
            R.drawable.dol_34,
            R.drawable.dol_35,
            R.drawable.dol_36,
            R.drawable.dol_37,
            R.drawable.dol_38,
            R.drawable.dol_39,
            R.drawable.dol_40,
            R.drawable.dol_41,
            R.drawable.dol_42,
            R.drawable.dol_43,
            R.drawable.dol_44,
            R.drawable.dol_45,
            R.drawable.dol_46,
    };
    /**
     * Twelve drawables for build case 12, each scaled to two thirds of screenWidth.
     */
    public int[] rippleFrameIds = {
            R.drawable.ripple_1,
            R.drawable.ripple_2,
            R.drawable.ripple_3,
            R.drawable.ripple_4,
            R.drawable.ripple_5,
            R.drawable.ripple_6,
            R.drawable.ripple_7,
            R.drawable.ripple_8,
            R.drawable.ripple_9,
            R.drawable.ripple_10,
            R.drawable.ripple_11,
            R.drawable.ripple_12
    };
    public int frameOffset = 100;
    /**
     * Outer thumbnail containers in effect-index order; thumbnail 0's container is given a white
     * background when the strip is built.
     */
    public final ArrayList<RelativeLayout> frameLayouts = new ArrayList<>();
    /**
     * True from onPreExecute until the new effect view is in place in onPostExecute.
     */
    public boolean loading = false;

    /**
     * Second task parameter; it is -1 on the first load, which matches no recycling case, so
     * nothing is freed then.
     */
    public int previousIndex;
    public FrameLayout adContainer;

    /**
     * Chains the screens that follow image picking. Any result other than RESULT_OK returns at
     * once, so a cancelled pick, crop or masking step ends the chain. A picked Uri goes to
     * CropActivity under 101; the crop result then leads to LoveVideoPreview, directly or through
     * one or two runs of masking_class under 560 and 561.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        // A null Intent carries no Uri, so that case starts no crop; the spinner dialog is
        // dismissed once the crop screen has been requested.
        if (requestCode == 789 && data != null) {
            Uri selectedImaueUri = data.getData();
            Intent intentCrop = new Intent(getApplicationContext(), CropActivity.class);
            intentCrop.setData(selectedImaueUri);
            startActivityForResult(intentCrop, 101);
            loadingDialog.dismiss();
        }

        if (requestCode == 101) {
            System.out.println("vvvvv");
            // The crop result is read from CropActivity's static field, not from the returned
            // Intent.
            croppedImage = CropActivity.croppedBitmap;

            // fileCounter holds the zero-based index of the effect last built in onPostExecute.
            // Indices 0 to 4, 12 and 14 go straight to LoveVideoPreview; indices 5 to 11 and 13
            // fall through to masking_class first.
            if (MediaUtils.fileCounter== 0){
                System.out.println("KKKKKKKKK");
                Intent intent = new Intent(getApplicationContext(), LoveVideoPreview.class);
                startActivity(intent);
            }else if (MediaUtils.fileCounter== 1){
                System.out.println("KKKKKKKKK");
                Intent intent = new Intent(getApplicationContext(), LoveVideoPreview.class);
                startActivity(intent);
            }
            else if (MediaUtils.fileCounter== 2){
                Intent intent = new Intent(getApplicationContext(), LoveVideoPreview.class);
                startActivity(intent);
            }

            else if (MediaUtils.fileCounter == 3) {
                Intent intent = new Intent(getApplicationContext(), LoveVideoPreview.class);
                startActivity(intent);
            } else if (MediaUtils.fileCounter == 4) {
                Intent intent = new Intent(getApplicationContext(), LoveVideoPreview.class);
                startActivity(intent);
            }else if (MediaUtils.fileCounter == 12) {
                Intent intent = new Intent(getApplicationContext(), LoveVideoPreview.class);
                startActivity(intent);
            }else if (MediaUtils.fileCounter == 14) {
                Intent intent = new Intent(getApplicationContext(), LoveVideoPreview.class);
                startActivity(intent);
            } else {
                // Index 8 runs masking_class twice: first with rep true under 560, whose result
                // starts a second run with rep false under 561. Other masked indices run it once,
                // under 561.
                Intent intent = new Intent(getApplicationContext(), masking_class.class);
                if (MediaUtils.fileCounter == 8) {
                    intent.putExtra("rep", true);
                    startActivityForResult(intent, 560);
                } else {
                    intent.putExtra("rep", false);
                    startActivityForResult(intent, 561);
                }
            }

        } else if (requestCode == 560) {
            Intent intent = new Intent(getApplicationContext(), masking_class.class);
            intent.putExtra("rep", false);
            startActivityForResult(intent, 561);

        } else if (requestCode == 561) {
            Intent intent = new Intent(getApplicationContext(), LoveVideoPreview.class);
            startActivity(intent);
        }
    }



    /**
     * Builds the screen, starts the first load and wires up the thumbnails and the select button.
     * Order matters: execute() calls onPreExecute synchronously, so the dialog, spinner view and
     * animation must exist before it. contentLayout may be looked up after execute(), because
     * onPostExecute is posted to the main thread and cannot run until onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launch_anims_edited);

        adContainer = (FrameLayout) findViewById(R.id.frameLayout);

        // Offline, the ad container is hidden, adView stays null and onDestroy skips the ad
        // teardown.
        if (MediaUtils.isNetworkConnected(getApplicationContext())) {
            this.adView = new AdView(this.getApplicationContext());
            this.adView.setAdUnitId(this.getString(R.string.banner_id));
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();

            float adWidth;
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Adaptive banners take a width in density-independent pixels; for example 1080 pixels
            // at density 2.75 gives 392.7, cast to 392 below.
            adWidth = (widthPixels / density);
            // Get the adaptive ad size and set it on the ad view.

            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.getApplicationContext(), (int) adWidth);
            adView.setAdSize(adSize);

            // Load the adaptive ad.
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit();
        // Set before the load task starts, because doInBackground scales every target size from
        // it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        ImageView bgImage = findViewById(R.id.bg_image);
        bgImage.setImageResource(R.drawable.photo);
        framesLayout = (LinearLayout) findViewById(R.id.frames_layout);
        TextView n_ame = (TextView) findViewById(R.id.text_name);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");
        Environment.getExternalStorageState();
        n_ame.setTypeface(typeface);

        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation);
        // Prepared before execute() because onPreExecute shows this dialog and animates
        // loadingImage inside that call.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        loadingDialog.setContentView(R.layout.rocketloading1);
        loadingImage = loadingDialog.findViewById(R.id.imageload);
        loadingDialog.setCancelable(false);

        thumbnailViews = new ArrayList<>();

        // Index 0 with previous index -1 loads the first effect; because the parameter array is an
        // Integer[], it becomes the varargs array itself, and a plain execute(0, -1) would produce
        // an Object[] that fails the cast with ClassCastException.
        loadTask = new LoadBitmapsTask();
        // doInBackground casts its parameters to Integer[]
        loadTask.execute(new Integer[]{0, -1});

        // Fifteen thumbnails whose order is the effect index; the loop bound 15 and the fifteen
        // build cases depend on this length.
        int[] sampleImages = new int[]{
                R.drawable.ic_bird,
                R.drawable.ic_love,
                R.drawable.ic_snow,
                R.drawable.ic_l1,
                R.drawable.ic_l2,
                R.drawable.vid_1,
                R.drawable.vid_2,
                R.drawable.vi_5,
                R.drawable.vid_9,
                R.drawable.vid_8,
                R.drawable.vid_7,
                R.drawable.vid_10,
                R.drawable.ic_fly,
                R.drawable.vid_3,
                R.drawable.vid_4,
        };
        File myTempPhotoFile;
        String sdStorageState = Environment.getExternalStorageState();
        if (sdStorageState.equals(Environment.MEDIA_MOUNTED)) {
            myTempPhotoFile = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpg");
        } else {
            myTempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        // Each pass nests the ImageView in tempfinalLayout, which sits in tempView; both
        // containers get id i, and only the outer tempView goes into frameLayouts and to the click
        // listener with index i.
        for (int i = 0; i < 15; i++) {


            RelativeLayout tempfinalLayout = new RelativeLayout(this);
            tempfinalLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            RelativeLayout tempView = new RelativeLayout(this);
            tempView.setId(i);
            tempView.setBackgroundResource(R.drawable.gradient66);
            ImageView tempIV = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(2, 2, 2, 2);

            tempfinalLayout.setPadding(2, 2, 2, 2);

            tempIV.setLayoutParams(params);

            tempfinalLayout.setId(i);
            tempView.setPadding(1, 1, 1, 1);
            tempIV.setImageResource(sampleImages[i]);
            tempIV.setBackgroundResource(R.drawable.gradient66);
            tempfinalLayout.addView(tempIV);
            tempView.addView(tempfinalLayout);
            framesLayout.addView(tempView);

            frameLayouts.add(tempView);
            thumbnailViews.add(tempIV);
            thumbnailViews.get(i).setOnClickListener(new ThemeSelectClick(this, tempView, i));
            // Runs on every pass but always targets index 0, so the first thumbnail, the one
            // loaded at start, is the one shown highlighted.
            frameLayouts.get(0).setBackgroundColor(getResources().getColor(R.color.white));
        }

        contentLayout = (RelativeLayout) findViewById(R.id.fallview2);
        // Square of screenWidth on each side, centered; -1 is the value of RelativeLayout.TRUE.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        contentLayout.setLayoutParams(params2);

        // The bounce animation is loaded here and handed to CardAnimateClick along with the button
        // it belongs to.
        Animation uparrow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
        CardView selectButton = findViewById(R.id.save_select2);
        selectButton.setOnClickListener(new CardAnimateClick(this, selectButton, uparrow));
    }


    /**
     * Recycles the bitmaps held in the fields and lists named below and tears down the ad view.
     * Each field is null-checked because a per-effect bitmap exists only if its effect was loaded,
     * and recycleAll accepts null lists for the same reason.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running is cancelled, so its result never reaches the destroyed screen.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (petalBitmapAlt != null) {
            petalBitmapAlt.recycle();
        }
        if (petalBitmap != null) {
            petalBitmap.recycle();
        }
        if (heartStrokeBitmap != null) {
            heartStrokeBitmap.recycle();
        }
        if (lanternBitmap != null) {
            lanternBitmap.recycle();
        }
        if (lanternMaskBitmap != null) {
            lanternMaskBitmap.recycle();
        }
        recycleAll(dolphinFrames);
        recycleAll(rippleFrames);
        recycleAll(bflBitmaps);
        if (hFrameBgBitmap != null) {
            hFrameBgBitmap.recycle();
        }
        if (hFrameBitmap != null) {
            hFrameBitmap.recycle();
        }
        if (loveMaskBitmap != null) {
            loveMaskBitmap.recycle();
        }
        if (heartArrowBitmap != null) {
            heartArrowBitmap.recycle();
        }
        if (heartBeatBitmap != null) {
            heartBeatBitmap.recycle();
        }
        if (balloonBitmap != null) {
            balloonBitmap.recycle();
        }
        if (smallHeartBitmap != null) {
            smallHeartBitmap.recycle();
        }
        if (letterStrokeBitmap != null) {
            letterStrokeBitmap.recycle();
        }
        if (background4Bitmap != null) {
            background4Bitmap.recycle();
        }
        if (twinkleBitmap != null) {
            twinkleBitmap.recycle();
        }
        if (goldSparkleBitmap != null) {
            goldSparkleBitmap.recycle();
        }
        if (dolphinMaskBitmap != null) {
            dolphinMaskBitmap.recycle();
        }
        if (heartArrow2Bitmap != null) {
            heartArrow2Bitmap.recycle();
        }
        if (heartWideBitmap2 != null) {
            heartWideBitmap2.recycle();
        }
        if (photoBitmap != null) {
            photoBitmap.recycle();
        }
        if (flowerBgBitmap != null) {
            flowerBgBitmap.recycle();
        }
        if (rosePetalBitmap != null) {
            rosePetalBitmap.recycle();
        }
        if (flowerMaskBitmap != null) {
            flowerMaskBitmap.recycle();
        }
        if (leafBitmap != null) {
            leafBitmap.recycle();
        }
        if (letterBackBitmap != null) {
            letterBackBitmap.recycle();
        }
        if (letterFrontBitmap != null) {
            letterFrontBitmap.recycle();
        }
        if (letterCapBitmap != null) {
            letterCapBitmap.recycle();
        }
        // adView is non-null only if a network was connected in onCreate, where adContainer was
        // assigned before it, so the container can be emptied here.
        if (adView != null) {

            adView.destroy();
            adView = null;
            adContainer.removeAllViews();

        }
    }

    /**
     * Raw AsyncTask whose single run loads and shows one effect. Its parameters are an Integer[]
     * of {selectedIndex, previousIndex}; both are stored in outer fields so the main thread can
     * read them again in onPostExecute. Bitmaps are written into outer fields from the worker
     * thread, and AsyncTask makes those writes visible to onPostExecute. A task instance runs
     * once, so each new selection needs a new instance.
     */
    public class LoadBitmapsTask extends AsyncTask {

        /**
         * Runs on the thread that calls execute(), before any background work, showing the
         * blocking dialog and marking the activity as loading.
         */
        @Override

        public void onPreExecute() {
            super.onPreExecute();

            loadingDialog.show();
            loadingImage.startAnimation(rotateAnimation);
            loading = true;

        }

        /**
         * Two stages: shared bitmaps are decoded only while their field is still null, so each is
         * created once per activity; then a switch on selectedIndex + 1 decodes the selected
         * effect's own bitmaps. Build cases 1, 3, 4, 5, 11 and 15 need nothing beyond the shared
         * set. The null return carries nothing; results travel through the fields.
         */
        @Override
        public Object doInBackground(Object[] params) {
            selectedIndex = (Integer) ((Integer[]) params)[0];
            previousIndex = (Integer) ((Integer[]) params)[1];
            // photoBitmap must come first, since blurredPhoto below is derived from it.
            if (photoBitmap == null) {
                photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
                photoBitmap = Bitmap.createScaledBitmap(photoBitmap, screenWidth, screenWidth, true);
            }
            if (heartBitmap == null) {
                heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);
                // With screenWidth 1080, heartBitmap becomes 54 by 54 and smallHeartBitmap is that
                // 54-pixel copy enlarged to 180 by 180, so the order of these two lines matters.
                heartBitmap = Bitmap.createScaledBitmap(heartBitmap, (int) (0.05f * screenWidth), (int) (0.05f * screenWidth), true);
                smallHeartBitmap = Bitmap.createScaledBitmap(heartBitmap, (int) (screenWidth / 6f), screenWidth / 6, true);
            }
            if (blurredPhoto == null) {
                // Blur radius 10, then rescaled back to screenWidth square to match photoBitmap.
                blurredPhoto = MediaUtils.blurBitmap(photoBitmap, 10, LoveVideoSelection.this.getApplicationContext());
                blurredPhoto = Bitmap.createScaledBitmap(blurredPhoto, screenWidth, screenWidth, true);
            }
            if (arrowBitmap == null) {
                arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dip_arrow);
            }
            if (twinkleBitmap == null) {
                twinkleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.twinkle);
                // Twenty times 0.05 gives a fifth of screenWidth; 1080 yields 216 pixels.
                twinkleBitmap = Bitmap.createScaledBitmap(twinkleBitmap, (int) (0.05f * screenWidth * 4), (int) (0.05f * screenWidth * 4), true);
            }
            if (heartArrow2Bitmap == null) {
                heartArrow2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_of_arrow2);
                // Two thirds of screenWidth; 1080 yields 720 pixels square.
                heartArrow2Bitmap = Bitmap.createScaledBitmap(heartArrow2Bitmap, (int) ((float) screenWidth / 1.5f), (int) ((float) screenWidth / 1.5f), true);
            }
            if (balloonBitmap == null) {
                balloonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_ballon);
                // A tenth of screenWidth; 1080 yields 108 pixels square.
                balloonBitmap = Bitmap.createScaledBitmap(balloonBitmap, (int) ((float) screenWidth / 10f), (int) ((float) screenWidth / 10f), true);
            }
            if (heartArrowBitmap == null) {
                heartArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_of_arrow);
                heartArrowBitmap = Bitmap.createScaledBitmap(heartArrowBitmap, (int) ((float) screenWidth / 1.5f), (int) ((float) screenWidth / 1.5f), true);
            }

            // Filled only while empty, so the list survives effect changes and is never decoded
            // twice.
            if (bflBitmaps.size() == 0) {
                for (int i : bflFrameIds) {
                    Bitmap petalBitmap3 = null;
                    petalBitmap3 = BitmapFactory.decodeResource(getResources(), i);
                    petalBitmap3 = Bitmap.createScaledBitmap(petalBitmap3, screenWidth / 10, screenWidth / 10, true);
                    frameOffset = frameOffset + 100;
                    bflBitmaps.add(petalBitmap3);
                }
            }

            // Only the selected effect's bitmaps are decoded; the shared ones above are reused.
            switch (selectedIndex + 1) {
                case 2:
                    // With screenWidth 1080, the six frames are 270 pixels square.
                    loveFrames.clear();
                    int[] loveFrameIds = {
                            R.drawable.love_love1,
                            R.drawable.love_love2,
                            R.drawable.love_love3,
                            R.drawable.love_love4,
                            R.drawable.love_love5,
                            R.drawable.love_love6,
                    };
                    for (int i : loveFrameIds) {
                        Bitmap petalBitmap3 = BitmapFactory.decodeResource(getResources(), i);
                        petalBitmap3 = Bitmap.createScaledBitmap(petalBitmap3, screenWidth / 4, screenWidth / 4, true);
                        loveFrames.add(petalBitmap3);
                    }
                    break;
                case 6:
                    // The mask must be scaled before the rose petal, whose width is taken from the
                    // mask's scaled width: with screenWidth 1080 the mask is 540 square and the
                    // petal 337 by 568. leafBitmap keeps its native size.
                    flowerBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower_bg);
                    flowerBgBitmap = Bitmap.createScaledBitmap(flowerBgBitmap, screenWidth, screenWidth, true);
                    leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_leaf);
                    flowerMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower_mask);
                    rosePetalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rose_petal);
                    flowerMaskBitmap = Bitmap.createScaledBitmap(flowerMaskBitmap, screenWidth / 2, screenWidth / 2, true);
                    rosePetalBitmap = Bitmap.createScaledBitmap(rosePetalBitmap, (int) (flowerMaskBitmap.getWidth() / 1.6f), (int) (screenWidth / 1.9f), true);

                    break;
                case 7:
                    // A two-thirds-width mask (720 square for 1080) plus a frame and its
                    // background at full screenWidth square.
                    loveMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_mask_10);
                    loveMaskBitmap = Bitmap.createScaledBitmap(loveMaskBitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);

                    hFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.h_frame);
                    hFrameBitmap = Bitmap.createScaledBitmap(hFrameBitmap, screenWidth, screenWidth, true);

                    hFrameBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.h_frmae_bg);
                    hFrameBgBitmap = Bitmap.createScaledBitmap(hFrameBgBitmap, screenWidth, screenWidth, true);
                    break;
                case 8:
                    // heartWideBitmap2 must be assigned before makeMaskedHeart, which reads it.
                    // With screenWidth 1080 it is 744 by 635, so the three partial hearts are 186,
                    // 372 and 558 pixels wide, each 635 tall.
                    heartWideBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);
                    heartWideBitmap2 = Bitmap.createScaledBitmap(heartWideBitmap2, (int) ((float) screenWidth / 1.45f), (int) ((float) screenWidth / 1.7f), true);

                    heartFrames = new ArrayList<Bitmap>();
                    heartFrames.clear();
                    Bitmap heartFrameWide1 = makeMaskedHeart(1f / 4f);
                    Bitmap heartFrameWide2 = makeMaskedHeart(1f / 2f);
                    Bitmap heartFrameWide3 = makeMaskedHeart(3f / 4f);

                    heartFrames.add(heartFrameWide1);
                    heartFrames.add(heartFrameWide2);
                    heartFrames.add(heartFrameWide3);

                    heartStrokeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
                    heartStrokeBitmap = Bitmap.createScaledBitmap(heartStrokeBitmap, (int) ((float) screenWidth / 1.45f), (int) ((float) screenWidth / 1.7f), true);

                    // Kept at native size.
                    goldSparkleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gold_sparkle);
                    break;
                case 9:
                    // Two thirds of screenWidth square; onPostExecute later masks photoBitmap with
                    // it.
                    heartBeatBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
                    heartBeatBitmap = Bitmap.createScaledBitmap(heartBeatBitmap, (int) (screenWidth / 1.5f), (int) (screenWidth / 1.5f), true);
                    break;
                case 10:
                    // The three letter layers cover the full square; the stroke is a sixth of
                    // screenWidth, 180 pixels for 1080.
                    letterBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_back);
                    letterFrontBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_front);
                    letterCapBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_cap);
                    letterBackBitmap = Bitmap.createScaledBitmap(letterBackBitmap, screenWidth, screenWidth, true);
                    letterFrontBitmap = Bitmap.createScaledBitmap(letterFrontBitmap, screenWidth, screenWidth, true);
                    letterCapBitmap = Bitmap.createScaledBitmap(letterCapBitmap, screenWidth, screenWidth, true);
                    letterStrokeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
                    letterStrokeBitmap = Bitmap.createScaledBitmap(letterStrokeBitmap, (int) ((float) screenWidth / 6f), screenWidth / 6, true);
                    break;
                case 12:
                    // With screenWidth 1080, the twelve ripple frames and the mask are 720 square,
                    // while the forty-six dolphin frames stay at native size.
                    rippleFrames = new ArrayList<Bitmap>();
                    rippleFrames.clear();
                    for (int i : rippleFrameIds) {
                        Bitmap petalBitmap3 = BitmapFactory.decodeResource(getResources(), i);
                        petalBitmap3 = Bitmap.createScaledBitmap(petalBitmap3, (int) ((double) screenWidth / 1.5), (int) ((double) screenWidth / 1.5), true);
                        rippleFrames.add(petalBitmap3);
                    }
                    dolphinFrames = new ArrayList<Bitmap>();
                    dolphinFrames.clear();
                    for (int i : dolphinFrameIds) {
                        Bitmap petalBitmap3 = BitmapFactory.decodeResource(getResources(), i);
                        dolphinFrames.add(petalBitmap3);
                    }
                    dolphinMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dolphin_heart_mask);
                    dolphinMaskBitmap = Bitmap.createScaledBitmap(dolphinMaskBitmap, (int) ((float) screenWidth / 1.5f), (int) ((float) screenWidth / 1.5f), true);

                    break;
                case 13:
                    // Lantern and its mask are screenWidth / 1.28 wide and screenWidth tall, 843
                    // by 1080 for 1080; both petal variants are screenWidth / 4.8, 225 square.
                    lanternMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern_mask);
                    lanternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern);
                    lanternMaskBitmap = Bitmap.createScaledBitmap(lanternMaskBitmap, (int) ((double) screenWidth / 1.28), screenWidth, true);
                    lanternBitmap = Bitmap.createScaledBitmap(lanternBitmap, (int) ((double) screenWidth / 1.28), screenWidth, true);
                    petalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_petal);
                    petalBitmap = Bitmap.createScaledBitmap(petalBitmap, (int) ((double) screenWidth / 4.8), (int) ((double) screenWidth / 4.8), true);
                    petalBitmapAlt = BitmapFactory.decodeResource(getResources(), R.drawable.love_petalb);
                    petalBitmapAlt = Bitmap.createScaledBitmap(petalBitmapAlt, (int) ((double) screenWidth / 4.8), (int) ((double) screenWidth / 4.8), true);
                    break;
                case 14:
                    // Full screenWidth square background for build case 14, which also reuses
                    // bflBitmaps.
                    background4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg4);
                    background4Bitmap = Bitmap.createScaledBitmap(background4Bitmap, screenWidth, screenWidth, true);

                    break;

            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground. Order: dismiss the dialog, record the
         * index, detach the old effect view, build and add the new one, clear the loading flag,
         * and only then recycle the previous effect's bitmaps, so nothing still attached draws
         * from a recycled bitmap.
         */
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // onActivityResult reads this to pick the screens that follow cropping.
            MediaUtils.fileCounter = selectedIndex;
            contentLayout.removeAllViews();
            // Each case hands the fields decoded in doInBackground to its effect view, so a case
            // here needs the matching load case above to have run first.
            switch (selectedIndex + 1) {
                case 1:
                    ScrollingBackgroundView scrollEffectView = new ScrollingBackgroundView(LoveVideoSelection.this, photoBitmap, screenWidth);
                    contentLayout.addView(scrollEffectView);
                    break;
                case 2:
                    LoveView loveView = new LoveView(LoveVideoSelection.this, photoBitmap, screenWidth, loveFrames);
                    contentLayout.addView(loveView);
                    break;
                case 3:
                    // Snow settings come from preferences as strings. Defaults depend on the
                    // platform level: above 21 they are density 90, weight 5, size 45, wind 1;
                    // otherwise 90, 10, 30 and 4. A stored string that is not a number makes the
                    // parse throw.
                    int density;
                    float snowWeight;
                    int snowSize;
                    String wind_;
                    if (Build.VERSION.SDK_INT > 21) {
                        density = Integer.parseInt(prefs.getString("density", "90"));
                        snowWeight = Float.parseFloat(prefs.getString("snowWeight", "5"));
                        snowSize = Integer.parseInt(prefs.getString("snowSize", "45"));
                        wind_ = prefs.getString("wind", "1");
                    } else {
                        density = Integer.parseInt(prefs.getString("density", "90"));
                        snowWeight = Float.parseFloat(prefs.getString("snowWeight", "10"));
                        snowSize = Integer.parseInt(prefs.getString("snowSize", "30"));
                        wind_ = prefs.getString("wind", "4");
                    }
                    int wind = Integer.parseInt(wind_);

                    // updaterate defaults to 1; useForeGround is stored as a real boolean and
                    // defaults to false.
                    int updaterate = Integer.parseInt(prefs.getString("updaterate", "1"));
                    boolean useForeGround = prefs.getBoolean("useForeGround", false);
                    startSnow(density, snowWeight, snowSize, wind, updaterate, useForeGround);
                    break;
                case 4:
                    effectView = new StickView(LoveVideoSelection.this, screenWidth, photoBitmap);
                    contentLayout.addView(effectView);
                    break;
                case 5:
                    TextOverlayView textOverlayView = new TextOverlayView(LoveVideoSelection.this, screenWidth, photoBitmap);
                    contentLayout.addView(textOverlayView);
                    break;
                case 6:
                    ParticleProgressView progressImageView2 = new ParticleProgressView(LoveVideoSelection.this, photoBitmap, flowerBgBitmap, screenWidth, flowerMaskBitmap, rosePetalBitmap, leafBitmap, null, bflBitmaps, true);
                    contentLayout.addView(progressImageView2);
                    break;
                case 7:
                    ProgressImageView progressImageView = new ProgressImageView(LoveVideoSelection.this, photoBitmap, hFrameBitmap, screenWidth, loveMaskBitmap, hFrameBgBitmap, true);
                    contentLayout.addView(progressImageView);
                    break;
                case 8:
                    LoveProgressView heartProgressView = new LoveProgressView(LoveVideoSelection.this, heartWideBitmap2, smallHeartBitmap, photoBitmap, screenWidth, heartFrames, goldSparkleBitmap, heartStrokeBitmap, blurredPhoto, true);
                    contentLayout.addView(heartProgressView);
                    break;
                case 9:
                    // The heart-shaped photo is built here on the main thread by maskBitmap, from
                    // photoBitmap and heartBeatBitmap.
                    ParticleBurstView burstView = new ParticleBurstView(LoveVideoSelection.this, screenWidth, photoBitmap, blurredPhoto, maskBitmap(photoBitmap, heartBeatBitmap), heartBitmap, null, smallHeartBitmap);
                    contentLayout.addView(burstView);
                    break;
                case 10:
                    RotatingCardView rotatingCardView = new RotatingCardView(LoveVideoSelection.this, smallHeartBitmap, photoBitmap, letterBackBitmap, letterFrontBitmap, letterCapBitmap, screenWidth, blurredPhoto, letterStrokeBitmap, null, true);
                    contentLayout.addView(rotatingCardView);
                    break;
                case 11:
                    ParticleBurstView2 burstView2 = new ParticleBurstView2(LoveVideoSelection.this, arrowBitmap, photoBitmap, screenWidth, heartArrow2Bitmap, heartArrowBitmap, balloonBitmap, twinkleBitmap, blurredPhoto, true);
                    contentLayout.addView(burstView2);
                    break;
                case 12:
                    BubbleAnimView rippleAnimView = new BubbleAnimView(LoveVideoSelection.this, dolphinFrames, screenWidth, dolphinMaskBitmap, photoBitmap, rippleFrames, true);
                    contentLayout.addView(rippleAnimView);
                    break;
                case 13:
                    CardStackView cardStackView = new CardStackView(LoveVideoSelection.this, screenWidth, photoBitmap, blurredPhoto, lanternMaskBitmap, lanternBitmap, petalBitmap, petalBitmapAlt, null, true);
                    contentLayout.addView(cardStackView);
                    break;
                case 14:
                    RainbowParticleView rainbowParticleView = new RainbowParticleView(LoveVideoSelection.this, screenWidth, photoBitmap, blurredPhoto, background4Bitmap, bflBitmaps, true);
                    contentLayout.addView(rainbowParticleView);
                    break;

                case 15:
                    RecordingView recordingView = new RecordingView(LoveVideoSelection.this, photoBitmap, screenWidth);
                    contentLayout.addView(recordingView);
                    break;
            }
            loading = false;
            // Reselecting the same index skips recycling; a different index frees the bitmaps that
            // only the previous effect used.
            if (previousIndex == selectedIndex) {
                System.out.println("loooop1111111111");
            } else {
                System.out.println("loooop2222222222");
                // Free the bitmaps of the previously shown effect
                switch ((Integer) previousIndex) {
                    case 1:
                        recycleAll(loveFrames);
                        break;
                    case 5:
                        if (flowerBgBitmap != null) {
                            flowerBgBitmap.recycle();
                        }
                        if (leafBitmap != null) {
                            leafBitmap.recycle();
                        }
                        if (flowerMaskBitmap != null) {
                            flowerMaskBitmap.recycle();
                        }
                        if (rosePetalBitmap != null) {
                            rosePetalBitmap.recycle();
                        }
                        break;
                    case 6:
                        if (loveMaskBitmap != null) {
                            loveMaskBitmap.recycle();
                        }
                        if (hFrameBitmap != null) {
                            hFrameBitmap.recycle();
                        }
                        if (hFrameBgBitmap != null) {
                            hFrameBgBitmap.recycle();
                        }
                        break;
                    case 7:
                        recycleAll(heartFrames);
                        if (heartStrokeBitmap != null) {
                            heartStrokeBitmap.recycle();
                        }
                        if (goldSparkleBitmap != null) {
                            goldSparkleBitmap.recycle();
                        }
                        if (heartWideBitmap2 != null) {
                            heartWideBitmap2.recycle();
                        }
                        break;
                    case 8:
                        if (heartBeatBitmap != null) {
                            heartBeatBitmap.recycle();
                        }
                        break;
                    case 9:
                        if (letterBackBitmap != null) {
                            letterBackBitmap.recycle();
                        }
                        if (letterCapBitmap != null) {
                            letterCapBitmap.recycle();
                        }
                        if (letterFrontBitmap != null) {
                            letterFrontBitmap.recycle();
                        }
                        if (letterStrokeBitmap != null) {
                            letterStrokeBitmap.recycle();
                        }
                        break;

                    case 11:
                        if (dolphinMaskBitmap != null) {
                            dolphinMaskBitmap.recycle();
                        }
                        recycleAll(rippleFrames);
                        recycleAll(dolphinFrames);
                        break;

                    case 12:
                        if (lanternMaskBitmap != null) {
                            lanternMaskBitmap.recycle();
                        }
                        if (lanternBitmap != null) {
                            lanternBitmap.recycle();
                        }
                        if (petalBitmap != null) {
                            petalBitmap.recycle();
                        }
                        if (petalBitmapAlt != null) {
                            petalBitmapAlt.recycle();
                        }
                        break;
                    case 13:
                        if (background4Bitmap != null) {
                            background4Bitmap.recycle();
                        }
                        break;
                }

            }
        }

    }

    /**
     * Returns a new bitmap the size of the mask. The source is drawn at 70 percent from the
     * top-left corner, DST_IN keeps it only where the mask is opaque, weighted by the mask's
     * alpha, and the mask is then drawn over it at alpha 200. With a 1080 photo and a 720 mask,
     * the 756-pixel scaled photo fills the output, so about the top-left 1028 source pixels show.
     * A null source leaves only the mask at alpha 200.
     */
    public static Bitmap maskBitmap(Bitmap bitmap, Bitmap mask) {
        Bitmap output = Bitmap.createBitmap(mask.getWidth(),
                mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(0.7f, 0.7f);
            canvas.drawBitmap(bitmap, matrix, paint);
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        paint.setAlpha(200);
        canvas.drawBitmap(mask, 0, 0, paint);

        return output;
    }

    /**
     * Fills snowflakes with density particles over a screenWidth square, adds one ParticleView
     * over photoBitmap to contentLayout, and passes the same list instance to it. Each particle
     * decodes its own bitmap, so density 90 means 90 decodes.
     */
    public final void startSnow(int density, float snowWeight, int snowSize, int wind, int updaterate, boolean useForeGround) {

        System.out.println("jjj  " + density + " " + snowWeight + "    " + snowSize + "  " + wind + "   " + updaterate + " " + useForeGround);

        if (snowflakes != null) {
            snowflakes.clear();
        } else {
            snowflakes = new ArrayList();
        }
        int r;
        for (int i = 0; i < density; i++) {
            // nextInt(2) + 1 gives 1 or 2, picking drawable snow1 or snow2 by name through
            // getIdentifier.
            int j = new Random().nextInt(2) + 1;
            String someakse = "snow" + String.valueOf(j);
            r = this.getResources().getIdentifier(someakse, "drawable", getPackageName());
            Particle s = new Particle(screenWidth, screenWidth, snowWeight, wind, snowSize, BitmapFactory.decodeResource(getResources(), r),false);
            snowflakes.add(s);
        }
        ParticleView pv = new ParticleView(this, null, screenWidth, screenWidth, snowflakes, photoBitmap, false);
        contentLayout.addView(pv);

    }

    /**
     * Returns a new bitmap fraction times heartWideBitmap2's width and its full height, so
     * heartWideBitmap2 must already be set. The visible content comes from the last, plain draw of
     * the heart at the origin, which the narrower canvas crops to the heart's left part; with a
     * 744-wide heart and fraction 1/4 the result is 186 by 635.
     */
    public Bitmap makeMaskedHeart(float fraction) {
        Bitmap heartBitmap = Bitmap.createBitmap((int) (heartWideBitmap2.getWidth() * fraction), heartWideBitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskedHeartCanvas = new Canvas(heartBitmap);

        final Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xferPaint.setAntiAlias(true);
        xferPaint.setFilterBitmap(true);
        xferPaint.setDither(true);


        Bitmap centered = Bitmap.createBitmap((int) (heartWideBitmap2.getWidth() * fraction), heartWideBitmap2.getHeight(), Bitmap.Config.ARGB_8888);

        maskedHeartCanvas.drawBitmap(centered, 0, 0, xferPaint);


        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskedHeartCanvas.drawBitmap(heartWideBitmap2, 0, 0, xferPaint);
        xferPaint.setXfermode(null);
        maskedHeartCanvas.drawBitmap(heartWideBitmap2, 0, 0, xferPaint);
        return heartBitmap;

    }

    /**
     * Accepts a null list and skips null entries. The list is not cleared, so it still holds the
     * recycled bitmaps; loads that refill a list first clear it or replace it with a new one.
     */
    public void recycleAll(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null)
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null)
                    bitmaps.get(i).recycle();
            }
    }
}
