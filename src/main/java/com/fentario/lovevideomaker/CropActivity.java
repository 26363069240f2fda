/*
 * Lets the user crop one picture. onCreate takes the image from either a file path extra or the
 * intent's data URI, downsamples it through loadBitmap and hands it to a CropImageView. bindViews
 * wires the rotate, done, cancel and nine aspect-ratio buttons to onClick, while resetSelection
 * and a per-option accent tint keep exactly one ratio option highlighted. Done plays a bounce
 * animation, then stores the crop in the static croppedBitmap, sets RESULT_OK and finishes; cancel
 * finishes without a result. When a network connection is available an adaptive banner ad is shown
 * and later released in onDestroy.
 */
package com.fentario.lovevideomaker;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;

import app.ui.MediaUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * The activity is the single click listener for every button, and onClick tells them apart by view
 * id.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Downsampled image decoded in onCreate; it may be null when loadBitmap failed, and it is
     * still passed to the crop view in that case.
     */
    public Bitmap sourceBitmap;
    public ImageView doneButton, cancelButton, rotateLeftButton, rotateRightButton;
    /**
     * Static so the crop result stays reachable after this activity finishes; it is written only
     * when the done animation ends and keeps the last crop until it is overwritten.
     */
    public static Bitmap croppedBitmap;

    public CropImageView cropImageView;

    /**
     * Each crop option has one icon, one label and one clickable row; the three sets must stay in
     * step because resetSelection and each onClick case touch the matching members.
     */
    public ImageView originalIcon, freeIcon, ratio43Icon, ratio34Icon, ratio11Icon, ratio916Icon, ratio169Icon, ratio46Icon, ratio64Icon;
    public TextView originalText, freeText, ratio43Text, ratio34Text, ratio11Text, ratio916Text, ratio169Text, ratio46Text, ratio64Text;
    public LinearLayout originalLayout, freeLayout, ratio43Layout, ratio34Layout, ratio11Layout, ratio916Layout, ratio169Layout, ratio46Layout, ratio64Layout;
    public DisplayMetrics displayMetrics;
    /**
     * rotationAnimation plays on cancel and bounceAnimation on done; each is one shared instance,
     * so every click replaces its listener.
     */
    public Animation rotationAnimation,bounceAnimation;
    public TextView titleText;
    public FrameLayout adContainer;
    /**
     * Created only when the network check in onCreate passes, so it stays null otherwise and
     * onDestroy checks for that.
     */
    public AdView adView;
    /**
     * Decodes the image behind uri in two passes and returns it, or returns null if anything
     * throws, in which case the exception is only printed.
     */
    public Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // The first pass reads only the dimensions into options, without allocating pixels.
            options.inJustDecodeBounds = true;

            // Each pass opens its own stream because the first decode consumes the one it reads.
            try (java.io.InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }

            int height = options.outHeight;
            int width = options.outWidth;
            // Downsample so that the longer side ends up around 800 px
            float size = width < height ? height : width;

            // Example: a 4000x3000 photo gives 4000/800 = 5, and the decoder rounds values that
            // are not powers of two down, so it samples by 4 to 1000x750. A longer side under 400
            // px rounds to 0, which, like 1, decodes at full size.
            int scale = Math.round(size /800);
            options.inSampleSize = scale;
            // The second pass decodes the pixels with the chosen sample size.
            options.inJustDecodeBounds = false;
            try (java.io.InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            System.out.println("LL.." + e);
        }

        return bitmap;
    }
    @Override
    public void onBackPressed() {
        // Leaves without calling setResult, so the caller gets the default cancelled result.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        adContainer =findViewById(R.id.frameLayout);
        // The banner is only requested when a connection is available; otherwise its container is
        // collapsed so it takes no space.
        if (MediaUtils.isNetworkConnected(getApplicationContext())) {
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density  = outMetrics.density;
            float adWidthPixels = (float)outMetrics.widthPixels;
            // Adaptive banners take their width in dp, so pixels are divided by density: 1080 px
            // at density 2.75 gives 392 dp after truncation.
            int adWidth = (int) (adWidthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(),adWidth);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
        else
            adContainer.setVisibility(View.GONE);


        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        titleText = (TextView)findViewById(R.id.title_Text77);
        // The typeface is loaded from the app's assets and applied to the title only.
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "Servus_text_display.otf");
        titleText.setTypeface(custom_font);
        rotationAnimation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.roation);
        bounceAnimation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        try {
            // Views must be bound before anything below touches cropImageView.
            bindViews();
            String from=getIntent().getStringExtra("datafrom");
            // The counter is read from MediaUtils; for the listed values square mode is set, the
            // same mode bindViews has already selected.
            int counter = MediaUtils.fileCounter;
            if(counter==5 || counter==10 || counter==11 || counter==12)
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

            Uri uri;
            // A non-null "datafrom" extra means the image arrives as a file path in "image-path"
            // and the screen is forced to landscape; without it the image URI is the intent's
            // data.
            if(from!=null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                String mypath=getIntent().getStringExtra("image-path");
                uri=Uri.fromFile(new File(mypath));

            }
            else {
                 uri = getIntent().getData();
            }
            // Decoding happens after the URI is chosen from either source, so both paths share the
            // same downsampling.
            sourceBitmap = loadBitmap(uri);


            // The bitmap is set only when the crop view holds none, so an image already in the
            // view is not replaced.
            if (cropImageView.getImageBitmap() == null)
                cropImageView.setImageBitmap(sourceBitmap);
        }
        catch (Exception e){

        }
    }

    /**
     * Looks up every view, registers this activity as the click listener for the nine option rows
     * and four buttons, and selects 1:1 as the starting option; it must run before resetSelection
     * or onClick, which use these fields.
     */
    public void bindViews() {


        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        freeLayout = (LinearLayout) findViewById(R.id.lll_free);
        freeLayout.setOnClickListener(this);
        originalLayout = (LinearLayout) findViewById(R.id.lll_Original);
        originalLayout.setOnClickListener(this);

        ratio11Layout = (LinearLayout) findViewById(R.id.lll_1_1);
        ratio11Layout.setOnClickListener(this);

        ratio34Layout = (LinearLayout) findViewById(R.id.lll_3_4);
        ratio34Layout.setOnClickListener(this);

        ratio43Layout = (LinearLayout) findViewById(R.id.lll_4_3);
        ratio43Layout.setOnClickListener(this);

        ratio46Layout = (LinearLayout) findViewById(R.id.lll_4_6);
        ratio46Layout.setOnClickListener(this);

        ratio64Layout = (LinearLayout) findViewById(R.id.lll_6_4);
        ratio64Layout.setOnClickListener(this);

        ratio916Layout = (LinearLayout) findViewById(R.id.lll_9_16);
        ratio916Layout.setOnClickListener(this);

        ratio169Layout = (LinearLayout) findViewById(R.id.lll_16_9);
        ratio169Layout.setOnClickListener(this);

        freeIcon = (ImageView) findViewById(R.id.ll_free);
        originalIcon = (ImageView) findViewById(R.id.ll_Original);
        ratio11Icon = (ImageView) findViewById(R.id.ll_1_1);
        ratio34Icon = (ImageView) findViewById(R.id.ll_3_4);
        ratio43Icon = (ImageView) findViewById(R.id.ll_4_3);
        ratio46Icon = (ImageView) findViewById(R.id.ll_4_6);
        ratio64Icon = (ImageView) findViewById(R.id.ll_6_4);
        ratio916Icon = (ImageView) findViewById(R.id.ll_9_16);
        ratio169Icon = (ImageView) findViewById(R.id.ll_16_9);
        freeText = (TextView) findViewById(R.id.tv_free);
        originalText = (TextView) findViewById(R.id.tv_Original);
        ratio11Text = (TextView) findViewById(R.id.tv_1_1);
        ratio34Text = (TextView) findViewById(R.id.tv_3_4);
        ratio43Text = (TextView) findViewById(R.id.tv_4_3);
        ratio46Text = (TextView) findViewById(R.id.tv_4_6);
        ratio64Text = (TextView) findViewById(R.id.tv_6_4);
        ratio916Text = (TextView) findViewById(R.id.tv_9_16);
        ratio169Text = (TextView) findViewById(R.id.tv_16_9);

        // Clearing all options first leaves only the 1:1 highlight set below.
        resetSelection();

        // The 1:1 option is highlighted at start, matching the square crop mode.
        ratio11Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
        ratio11Text.setTextColor(getResources().getColor(R.color.colorAccent));
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

        doneButton = (ImageView) findViewById(R.id.buttonDone);

        doneButton.setOnClickListener(this);

        cancelButton = (ImageView) findViewById(R.id.buttonCancel);

        cancelButton.setOnClickListener(this);

        rotateLeftButton = (ImageView) findViewById(R.id.buttonRotateLeft);

        rotateLeftButton.setOnClickListener(this);


        rotateRightButton = (ImageView) findViewById(R.id.buttonRotateRight);

        rotateRightButton.setOnClickListener(this);


    }

    /**
     * Returns all nine option icons and labels to the unselected look; each option case in onClick
     * calls it before tinting its own pair, which keeps a single option highlighted.
     */
    public void resetSelection() {

        freeIcon.setColorFilter(null);
        originalIcon.setColorFilter(null);
        ratio11Icon.setColorFilter(null);
        ratio34Icon.setColorFilter(null);
        ratio43Icon.setColorFilter(null);
        ratio46Icon.setColorFilter(null);
        ratio64Icon.setColorFilter(null);
        ratio916Icon.setColorFilter(null);
        ratio169Icon.setColorFilter(null);

        freeText.setTextColor(getResources().getColor(R.color.text_color));
        originalText.setTextColor(getResources().getColor(R.color.text_color));
        ratio11Text.setTextColor(getResources().getColor(R.color.text_color));
        ratio34Text.setTextColor(getResources().getColor(R.color.text_color));
        ratio43Text.setTextColor(getResources().getColor(R.color.text_color));
        ratio46Text.setTextColor(getResources().getColor(R.color.text_color));
        ratio64Text.setTextColor(getResources().getColor(R.color.text_color));
        ratio916Text.setTextColor(getResources().getColor(R.color.text_color));
        ratio169Text.setTextColor(getResources().getColor(R.color.text_color));
    }

    @Override
    public void onClick(View view) {
        try {
            // Ids without a case fall to default and do nothing.
            switch (view.getId()) {

                case R.id.buttonDone:
                    // The rotate buttons keep their tilted end pose through fillAfter, so clearing
                    // their animations sets them upright again before the done animation.
                    rotateLeftButton.clearAnimation();
                    rotateRightButton.clearAnimation();
                    cancelButton.clearAnimation();
                    doneButton.startAnimation(bounceAnimation);
                    // The listener is attached just after the animation starts and still catches
                    // its end, because the animation only advances on later UI frames.
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The crop is taken only after the bounce ends, and then the activity
                            // returns RESULT_OK; the image itself travels through the static
                            // field, not through a result intent.
                            croppedBitmap = cropImageView.getCroppedBitmap();
                            setResult(RESULT_OK);
                            finish();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;

                case R.id.buttonCancel: {

                    // Cancel spins the button, then finishes without setResult, so the caller
                    // receives the default cancelled result.
                    cancelButton.startAnimation(rotationAnimation);
                    rotationAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
                case R.id.buttonRotateLeft: {
                    cancelButton.clearAnimation();
                    rotateRightButton.clearAnimation();
                    doneButton.clearAnimation();
                    // Spins the button from 360 to 30 degrees around its centre, given in pixels
                    // from its current size; fillAfter holds it at 30 degrees until another button
                    // clears the animation.
                    RotateAnimation objectAnimator = new RotateAnimation(360, 30, rotateLeftButton.getWidth() / 2, rotateLeftButton.getHeight() / 2);
                    objectAnimator.setFillAfter(true);
                    objectAnimator.setRepeatCount(0);
                    objectAnimator.setDuration(300L);
                    rotateLeftButton.startAnimation(objectAnimator);
                    objectAnimator.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The image is turned by -90 degrees only when the button animation
                            // ends, not on the click itself.
                            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
                break;
                case R.id.buttonRotateRight: {
                    rotateLeftButton.clearAnimation();
                    cancelButton.clearAnimation();
                    doneButton.clearAnimation();
                    // Mirrors the left case: the button turns from 30 back to 360 degrees, and the
                    // image is turned +90 degrees when the animation ends.
                    RotateAnimation objectAnimator = new RotateAnimation(30, 360, rotateRightButton.getWidth() / 2, rotateRightButton.getHeight() / 2);
                    objectAnimator.setFillAfter(true);
                    objectAnimator.setRepeatCount(0);
                    objectAnimator.setDuration(300L);
                    rotateRightButton.startAnimation(objectAnimator);
                    objectAnimator.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
                break;

                // Each ratio case follows one pattern: clear all highlights, tint this option's
                // icon and label with the accent colour, then set the crop frame's ratio.
                case R.id.lll_16_9:

                    resetSelection();
                    ratio169Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    ratio169Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);

                    break;

                case R.id.lll_1_1:

                    resetSelection();
                    ratio11Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    ratio11Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

                    break;

                case R.id.lll_3_4:

                    resetSelection();
                    ratio34Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    ratio34Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);

                    break;

                case R.id.lll_4_3:

                    resetSelection();
                    ratio43Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    ratio43Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);

                    break;

                case R.id.lll_4_6:

                    resetSelection();
                    ratio46Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    ratio46Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    // 4:6 and 6:4 have no predefined mode, so they use a custom width-to-height
                    // ratio.
                    cropImageView.setCustomRatio(4,6);

                    break;

                case R.id.lll_6_4:

                    resetSelection();
                    ratio64Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    ratio64Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCustomRatio(6,4);

                    break;

                case R.id.lll_9_16:

                    resetSelection();
                    ratio916Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    ratio916Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);

                    break;

                case R.id.lll_Original:

                    resetSelection();
                    originalIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    originalText.setTextColor(getResources().getColor(R.color.colorAccent));
                    // The Original option uses FIT_IMAGE, which locks the frame to the image's own
                    // aspect ratio.
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

                    break;

                case R.id.lll_free:

                    resetSelection();
                    freeIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    freeText.setTextColor(getResources().getColor(R.color.colorAccent));
                    // Free lets the frame be resized to any ratio.
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);

                    break;

                default:
                    break;
            }
        }
        catch (Exception e){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the ad created in onCreate is released; the field is then nulled and the container
        // emptied so the view is not left attached.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adContainer.removeAllViews();
        }
    }




}
