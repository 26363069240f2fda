/*
 * Shows a chosen photo inside one of fifteen animated effect views, loops a background track, and
 * lets the user add bitmap and text stickers before saving. onCreate scales the cropped photo into
 * square bitmaps, copies the first bundled ringtone to a temp file and plays it. Then
 * setupEffectView builds the view for effectIndex into frontLayer and stores it in that effect's
 * field. Picker results in onActivityResult replace the photo, audio or stickers and rebuild the
 * effect. Save captures totalVideoView, stops the music, then starts MergeFilesTask to lengthen a
 * short track or calls renderEffect directly; progress and the finished file return through the
 * FileCallback methods.
 */
package com.fentario.lovevideomaker;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;
import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;
import com.xiaopo.flying.sticker.BitmapSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.StickerView;

import app.ui.CancelClickListener;
import app.ui.DismissClickListener;
import app.ui.MediaUtils;
import app.ui.MergeFilesTask;
import app.ui.MusicOpenListener;
import app.ui.NoOpDismissListener;
import app.ui.OpenSettingsListener;
import app.ui.Particle;
import app.ui.PermissionResultCallback;
import app.ui.PlayVideoRunnable;
import app.ui.PreviewToolLauncher;
import app.ui.RequestAudioListener;
import app.ui.RequestStorageListener;
import app.ui.Ringtone;
import app.ui.RingtoneLoader;
import app.callbacks.FileCallback;
import app.effects2.BubbleAnimView;
import app.effects2.CardStackView;
import app.effects2.FallingParticle;
import app.effects2.LoveProgressView;
import app.effects2.LoveView;
import app.effects2.ParticleBurstView;
import app.effects2.ParticleBurstView2;
import app.effects2.ParticleProgressView;
import app.effects2.ParticleView;
import app.effects2.ProgressImageView;
import app.effects2.RainbowParticleView;
import app.effects2.RotatingCardView;
import app.effects2.ScrollingBackgroundView;
import app.effects2.StickView;
import app.effects2.TextOverlayView;
import video.app.ui.encoder.FrameRecorder;
import ads.media.RingtoneInfo;
import app.particles.Confetti;
import app.particles.Leaf;
import app.particles.PathPetal;
import app.particles.Petal;
import app.slideshow.view.RecordingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LoveVideoPreview extends AppCompatActivity implements View.OnClickListener, FileCallback {
    /**
     * Static bitmap handed to ParticleBurstView when effect 9 is built.
     */
    public static Bitmap overlayBitmap;
    /**
     * Holds the bitmap taken from CropActivity.croppedBitmap when a crop returns with request code
     * 201; the scaled, square and blurred copies are all made from it.
     */
    public static Bitmap croppedBitmap;
    public LinearLayout changeGalleryButton, stickerButton, textStickersButton, audioButton;
    public CardView saveButton;
    public StickerView stickerView;
    public List<Ringtone> ringtones;
    /**
     * Key passed to stickerView.addSticker for bitmap stickers from the sticker picker; text
     * stickers are added under the key "text" instead.
     */
    public String stickerKey = "stickerSymbol";
    /**
     * Heart frames for effect 2. The list is cleared before it is refilled, so each rebuild of
     * that effect starts again with six frames.
     */
    public ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    public LoveView photoFlowView;
    public ParticleView snowfallView;
    /**
     * Created with the activity. onCreate prepares it with the copied ringtone, and an audio pick
     * releases it and puts a new player in its place.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public TextOverlayView bubbleView;
    public ProgressImageView frameMaskView;
    /**
     * Copy of the photo at screenWidth by screenHeight. Both sizes are the display width, so the
     * copy is square; only effect 2 uses it.
     */
    public Bitmap scaledBitmap;
    public ImageView loadingImage;
    /**
     * Square copy of the photo at the display width, used by most effect views as the picture to
     * animate.
     */
    public Bitmap sourceBitmap;
    /**
     * Blurred square copy of sourceBitmap. It uses radius 5 in onCreate and radius 10 after a new
     * crop, and is rescaled to the display width after blurring.
     */
    public Bitmap blurredBitmap;
    /**
     * Snapshot of totalVideoView with its stickers, taken when save is pressed. renderEffect gives
     * it to the effect view as its overlay.
     */
    public Bitmap capturedBitmap;
    /**
     * Zero-based effect number, copied from MediaUtils.fileCounter in onCreate. Every switch adds
     * one, so index 0 runs case 1 and index 14 runs case 15.
     */
    public int effectIndex;
    public RelativeLayout totalVideoView;
    public LoveProgressView heartBurstView;
    public StickView snowView;
    public TextView galleryText, stickerText, textText, audioText, titleText;
    public ParticleProgressView flowerView;
    /**
     * Set the first time onFileReady runs, so the MediaStore insert and the delayed playback
     * happen once per activity instance.
     */
    public boolean mediaScanned;
    public BubbleAnimView rippleView;
    public CardStackView lanternView;
    public RotatingCardView envelopeView;
    public RecordingView pictureEffect;
    public ScrollingBackgroundView fallingView;
    public ParticleBurstView2 balloonView;
    public ParticleBurstView petalView;
    public RainbowParticleView glowView;
    public RelativeLayout frontLayer;
    /**
     * Raw list of Particle objects for the snowfall effect. It is reused across calls to
     * startSnowfall and cleared at the start of each.
     */
    public ArrayList snowflakes;
    public TextView progressText;
    public TextView rocketText;
    public Dialog loadingDialog;
    /**
     * Both are set to the display width in onCreate, which makes every preview layer and bitmap
     * square.
     */
    public int screenWidth, screenHeight;
    public GalaxyAdsUtils adsUtils;
    public SharedPreferences prefs;
    public File outputFile;
    /**
     * Records which tool button was pressed before the interstitial is shown: 2 for stickers, 3
     * for text, 4 for audio. The listener that runs after the ad is given this activity.
     */
    public int pendingMode;
    /**
     * Weak reference to this activity, used as the Context for permission checks, rationale
     * dialogs and the settings dialog.
     */
    public WeakReference<LoveVideoPreview> activityRef;
    /**
     * Launcher for a single runtime permission, with its result sent to a PermissionResultCallback
     * built around this activity. AndroidX needs registerForActivityResult to be called before the
     * activity reaches STARTED, which is why it is registered in the constructor.
     */
    public ActivityResultLauncher<String> permissionLauncher;
    public MyApplication app;

    /**
     * Reads the ad helper from MyApplication.instance, so the application instance must already be
     * set when the activity is created.
     */
    public LoveVideoPreview() {
        this.adsUtils = MyApplication.instance.adsUtils;
        this.activityRef = new WeakReference<>(this);

        this.permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                new PermissionResultCallback(this)
        );
    }

    /**
     * Clears frontLayer and builds the effect view for effectIndex, storing it in the field that
     * renderEffect later reads for the same index. Cases 1, 2, 4 and 5 break to the shared addView
     * at the end. Cases 6 to 15 add their view and return, and case 3 returns after startSnowfall
     * has added its own view. An index outside 0 to 14 hits default and leaves frontLayer empty.
     */
    public void setupEffectView() {
        frontLayer.removeAllViews();

        View view;
        // Converts the zero-based effectIndex into the case labels 1 to 15.
        switch (effectIndex + 1) {
            case 1:
                fallingView = new ScrollingBackgroundView(this, sourceBitmap, screenWidth);
                view = fallingView;
                break;
            case 2:
                // Effect 2 uses six heart frames, each scaled to a quarter of the width; with a
                // 1080 pixel display each frame is 270 by 270.
                int[] startDrawables = {R.drawable.love_love1,
                        R.drawable.love_love2,
                        R.drawable.love_love3,
                        R.drawable.love_love4,
                        R.drawable.love_love5,
                        R.drawable.love_love6};
                frameBitmaps.clear();
                for (int i : startDrawables)
                    frameBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), i), screenWidth / 4, screenWidth / 4, true));
                // LoveView gets scaledBitmap rather than sourceBitmap. Both are square at the
                // display width.
                LoveView loveView = new LoveView(LoveVideoPreview.this, scaledBitmap, screenWidth, frameBitmaps);
                photoFlowView = loveView;
                view = loveView;
                break;
            case 3:
                // LOLLIPOP is API 21, so API 22 and above take the first defaults (weight 5, size
                // 45, wind 1) and older devices take weight 10, size 30, wind 4. Every preference
                // is stored as a string and parsed, so a non-numeric value throws
                // NumberFormatException.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    this.startSnowfall(Integer.parseInt(prefs.getString("density", "90")), Float.parseFloat(prefs.getString("snowWeight", "5")), Integer.parseInt(prefs.getString("snowSize", "45")), Integer.parseInt(prefs.getString("wind", "1")), Integer.parseInt(prefs.getString("updaterate", "1")), prefs.getBoolean("useForeGround", false));
                } else {
                    startSnowfall(Integer.parseInt(prefs.getString("density", "90")), Float.parseFloat(prefs.getString("snowWeight", "10")), Integer.parseInt(prefs.getString("snowSize", "30")), Integer.parseInt(prefs.getString("wind", "4")), Integer.parseInt(prefs.getString("updaterate", "1")), prefs.getBoolean("useForeGround", false));
                }
                // startSnowfall has already added snowfallView to frontLayer, so this case returns
                // before the shared addView.
                return;
            case 4:
                StickView stickView = new StickView(this, screenWidth, sourceBitmap);
                snowView = stickView;
                view = stickView;
                break;
            case 5:
                TextOverlayView textOverlayView = new TextOverlayView(this, screenWidth, sourceBitmap);
                bubbleView = textOverlayView;
                view = textOverlayView;
                break;
            case 6:
                // Effect 6 reads masking_class.maskedResult, a static cutout that the masking
                // screen fills in, alongside the square flower background.
                Bitmap flowerBg1 = BitmapFactory.decodeResource(getResources(), R.drawable.flower_bg);
                Bitmap flowerBgScaled = Bitmap.createScaledBitmap(flowerBg1, screenWidth, screenWidth, true);
                Bitmap bitmapLeaf = BitmapFactory.decodeResource(getResources(), R.drawable.love_leaf);

                Bitmap flower_mask = BitmapFactory.decodeResource(getResources(), R.drawable.flower_mask);

                Bitmap rose_petal = BitmapFactory.decodeResource(getResources(), R.drawable.rose_petal);

                // The flower mask is half the width; with 1080 that is 540 by 540.
                Bitmap scaledFlowerMask = Bitmap.createScaledBitmap(flower_mask, screenWidth / 2, screenWidth / 2, true);
                // Petal width is the mask width divided by 1.6 and its height is the screen width
                // divided by 1.9. With 1080 that gives 540/1.6 = 337 and 1080/1.9 = 568 after
                // truncation.
                Bitmap flowerParticle = Bitmap.createScaledBitmap(rose_petal, (int) ((float) scaledFlowerMask.getWidth() / 1.6f), (int) ((float) screenWidth / 1.9f), true);
                ParticleProgressView particleProgressView = new ParticleProgressView(
                        this,
                        sourceBitmap,
                        flowerBgScaled,
                        screenWidth,
                        scaledFlowerMask,
                        flowerParticle,
                        bitmapLeaf,
                        masking_class.maskedResult,
                        loadBubbleFrames(), false);
                flowerView = particleProgressView;
                view = particleProgressView;

                // Cases from here on add their own view and return, so the addView after the
                // switch does not run for them.
                frontLayer.addView(view);
                return;
            case 7:
                // Effect 7 uses a square frame background and a square frame overlay at the full
                // width.
                Bitmap logoBitmap16 = BitmapFactory.decodeResource(getResources(), R.drawable.h_frmae_bg);
                Bitmap logoBitmap116 = Bitmap.createScaledBitmap(logoBitmap16, screenWidth, screenWidth, true);
                Bitmap mask_10 = BitmapFactory.decodeResource(getResources(), R.drawable.love_mask_10);
                // The heart mask is two thirds of the width; with 1080 that is 720 by 720.
                Bitmap scaledmask_10 = Bitmap.createScaledBitmap(mask_10, (int) ((float) screenWidth / 1.5f), (int) ((float) screenWidth / 1.5f), true);

                Bitmap def_diff5 = BitmapFactory.decodeResource(getResources(), R.drawable.h_frame);
                Bitmap scaledBitmap1 = Bitmap.createScaledBitmap(def_diff5, screenWidth, screenWidth, true);
                ProgressImageView progressImageView = new ProgressImageView(this, masking_class.maskedResult, scaledBitmap1, screenWidth, scaledmask_10, logoBitmap116, false);
                frameMaskView = progressImageView;
                view = progressImageView;
                frontLayer.addView(view);
                return;
            case 8:
                // Effect 8 builds its heart at width/1.45 by width/1.7; with 1080 that is 744 by
                // 635.
                Bitmap originalHeart = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);
                Bitmap scaledHeart = Bitmap.createScaledBitmap(originalHeart, (int) ((float) screenWidth / 1.45f), (int) ((float) screenWidth / 1.7f), true);
                Bitmap beat = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);

                Bitmap beatScaled = Bitmap.createScaledBitmap(beat, (int) ((float) screenWidth / 6), screenWidth / 6, true);
                Bitmap a_effects_layer = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);

                Bitmap scaledHeartframe = Bitmap.createScaledBitmap(a_effects_layer, (int) ((float) screenWidth / 1.45f), (int) ((float) screenWidth / 1.7f), true);
                Bitmap goldSparkle = BitmapFactory.decodeResource(getResources(), R.drawable.gold_sparkle);

                ArrayList<Bitmap> horizontalProgressFrames = new ArrayList<>();
                // Three crops keep the left 25, 50 and 75 percent of the heart. With a 744 pixel
                // heart they are 186, 372 and 558 pixels wide, all 635 high.
                horizontalProgressFrames.add(cropBitmapByRatio(0.25F, scaledHeart));
                horizontalProgressFrames.add(cropBitmapByRatio(0.5F, scaledHeart));
                horizontalProgressFrames.add(cropBitmapByRatio(0.75F, scaledHeart));
                // Scales the cutout to the same 744 by 635 box as the heart so the two line up.
                Bitmap maskHeart = Bitmap.createScaledBitmap(masking_class.maskedResult, (int) ((float) screenWidth / 1.45f), (int) ((float) screenWidth / 1.7f), true);
                // Overwrites the shared static, so any effect built later from the same masking
                // result gets this heart-sized copy instead of the earlier one.
                masking_class.maskedResult = maskHeart;

                LoveProgressView loveProgressView = new LoveProgressView(
                        this,
                        scaledHeart,
                        beatScaled,
                        masking_class.maskedResult,
                        screenWidth,
                        horizontalProgressFrames,
                        goldSparkle,
                        scaledHeartframe,
                        blurredBitmap, false);
                heartBurstView = loveProgressView;
                view = loveProgressView;

                frontLayer.addView(view);
                return;
            case 9:
                // Effect 9 scales the beating heart to a sixth of the width (180 at 1080). The
                // second copy is 5 percent of the width (54 at 1080).
                Bitmap hearttt = BitmapFactory.decodeResource(getResources(), R.drawable.heart_beat);
                Bitmap heartScaled = Bitmap.createScaledBitmap(hearttt, (int) ((float) screenWidth / 6), screenWidth / 6, true);

                Bitmap subFrame = Bitmap.createScaledBitmap(hearttt, (int) ((float) screenWidth * 0.05f), (int) ((float) screenWidth * 0.05f), true);
                ParticleBurstView particleBurstView = new ParticleBurstView(this, screenWidth, sourceBitmap, blurredBitmap, overlayBitmap, subFrame, masking_class.maskedResult, heartScaled);
                petalView = particleBurstView;
                view = particleBurstView;

                frontLayer.addView(view);
                return;
            case 10:
                // Effect 10 scales the small heart to a sixth of the width; the three letter
                // layers (back, front and cap) are square at the full width.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_wide);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) ((float) screenWidth / 6), screenWidth / 6, true);
                Bitmap backLayer = BitmapFactory.decodeResource(getResources(), R.drawable.letter_back);

                Bitmap frontImage = BitmapFactory.decodeResource(getResources(), R.drawable.letter_front);

                Bitmap topLayer = BitmapFactory.decodeResource(getResources(), R.drawable.letter_cap);

                Bitmap backScaled = Bitmap.createScaledBitmap(backLayer, screenWidth, screenWidth, true);
                Bitmap frontScaled = Bitmap.createScaledBitmap(frontImage, screenWidth, screenWidth, true);
                Bitmap topScaled = Bitmap.createScaledBitmap(topLayer, screenWidth, screenWidth, true);
                Bitmap a_effects_layer1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_stroke);
                Bitmap strokeScaled = Bitmap.createScaledBitmap(a_effects_layer1, (int) ((float) screenWidth / 6), screenWidth / 6, true);
                // Like effect 8, this overwrites the shared static cutout, here shrinking it to a
                // sixth of the width (180 by 180 at 1080).
                masking_class.maskedResult = Bitmap.createScaledBitmap(masking_class.maskedResult, (int) ((float) screenWidth / 6), screenWidth / 6, true);

                // The trailing false is passed the same way to each of the larger effect views
                // built with extra assets.
                RotatingCardView rotatingCardView = new RotatingCardView(this, bitmap, sourceBitmap, backScaled, frontScaled, topScaled, screenWidth, blurredBitmap, strokeScaled, masking_class.maskedResult, false);
                envelopeView = rotatingCardView;
                view = rotatingCardView;
                frontLayer.addView(view);
                System.out.println("called..........33333333333333.......+ " + frontLayer.getWidth());
                return;
            case 11:
                // Effect 11 passes the border image at its decoded size. The two arrow hearts are
                // two thirds of the width (720 at 1080) and the balloon is a tenth of it (108).
                Bitmap borderImage = BitmapFactory.decodeResource(getResources(), R.drawable.dip_arrow);
                Bitmap heartArrow2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_of_arrow2);

                Bitmap heartArrow2Scaled = Bitmap.createScaledBitmap(heartArrow2, (int) ((float) screenWidth / 1.5f), (int) ((float) screenWidth / 1.5f), true);
                Bitmap heartArrow = BitmapFactory.decodeResource(getResources(), R.drawable.heart_of_arrow);

                Bitmap heartArrowScaled = Bitmap.createScaledBitmap(heartArrow, (int) ((float) screenWidth / 1.5f), (int) ((float) screenWidth / 1.5f), true);
                Bitmap balloon = BitmapFactory.decodeResource(getResources(), R.drawable.love_ballon);

                Bitmap balloonScaled = Bitmap.createScaledBitmap(balloon, (int) ((float) screenWidth / 10), (int) ((float) screenWidth / 10), true);
                Bitmap twinkle = BitmapFactory.decodeResource(getResources(), R.drawable.twinkle);

                // Twinkle size is 5 percent of the width times four, so 1080 gives 54 × 4 = 216
                // pixels square.
                Bitmap twinkleScaled = Bitmap.createScaledBitmap(twinkle, (int) ((float) (screenWidth * 0.05f) * 4), (int) ((float) (screenWidth * 0.05f) * 4), true);
                ParticleBurstView2 particleBurstView2 = new ParticleBurstView2(this, borderImage, masking_class.maskedResult, screenWidth, heartArrow2Scaled, heartArrowScaled, balloonScaled, twinkleScaled, blurredBitmap, false);
                balloonView = particleBurstView2;
                view = particleBurstView2;

                frontLayer.addView(view);
                return;
            case 12:
                // Effect 12 scales the dolphin heart mask to two thirds of the width (720 at
                // 1080).
                Bitmap bMapScaled11 = BitmapFactory.decodeResource(getResources(), R.drawable.dolphin_heart_mask);
                bMapScaled11 = Bitmap.createScaledBitmap(bMapScaled11, (int) ((float) screenWidth / 1.5f), (int) ((float) screenWidth / 1.5f), true);
                int[] mainAnim = {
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
                        R.drawable.dol_46
                };
                int[] differenceAnim = {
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
                ArrayList<Bitmap> frameArray = new ArrayList<>();
                ArrayList<Bitmap> diffArray = new ArrayList<>();
                // The 46 dolphin frames are decoded at their resource size with no scaling.
                for (int i : mainAnim)
                    frameArray.add(BitmapFactory.decodeResource(this.getResources(), i));

                // The 12 ripple frames are scaled to the mask size, width/1.5, so they lie over
                // the dolphin heart mask.
                for (int i : differenceAnim)
                    diffArray.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), i), (int) ((double) screenWidth / 1.5d), (int) ((double) screenWidth / 1.5d), true));

                BubbleAnimView bubbleAnimView = new BubbleAnimView(this, frameArray, screenWidth, bMapScaled11, masking_class.maskedResult, diffArray, false);
                rippleView = bubbleAnimView;
                view = bubbleAnimView;
                frontLayer.addView(view);
                return;
            case 13:
                Bitmap maskImage = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern_mask);
                Bitmap lanternImage = BitmapFactory.decodeResource(getResources(), R.drawable.lanthern);

                // Effect 13 makes the lantern and its mask width/1.28 wide and full width high;
                // with 1080 that is 843 by 1080.
                Bitmap maskScaled = Bitmap.createScaledBitmap(maskImage, (int) ((double) screenWidth / 1.28d), screenWidth, true);
                Bitmap lanternScaled = Bitmap.createScaledBitmap(lanternImage, (int) ((double) screenWidth / 1.28d), screenWidth, true);
                Bitmap petalImage = BitmapFactory.decodeResource(getResources(), R.drawable.love_petal);

                // Both petal images are width/4.8 square, which is 225 at 1080.
                Bitmap petalScaled = Bitmap.createScaledBitmap(petalImage, (int) ((double) screenWidth / 4.8d), (int) ((double) screenWidth / 4.8d), true);
                Bitmap petalSecondScaled = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.love_petalb), (int) ((double) screenWidth / 4.8d), (int) ((double) screenWidth / 4.8d), true);
                CardStackView cardStackView = new CardStackView(this, screenWidth, sourceBitmap, blurredBitmap, maskScaled, lanternScaled, petalScaled, petalSecondScaled, masking_class.maskedResult, false);
                lanternView = cardStackView;
                view = cardStackView;
                frontLayer.addView(view);
                return;
            case 14:
                Bitmap bg9 = BitmapFactory.decodeResource(getResources(), R.drawable.bg4);
                Bitmap bg9Scaled = Bitmap.createScaledBitmap(bg9, screenWidth, screenWidth, true);
                // Effect 14 blurs the masked cutout with radius 5 and stretches the result to the
                // square width, to go with the bg4 background.
                Bitmap blurScaled = MediaUtils.blurBitmap(masking_class.maskedResult, 5.0F, getApplicationContext());
                blurScaled = Bitmap.createScaledBitmap(blurScaled, screenWidth, screenWidth, true);
                RainbowParticleView rainbowParticleView = new RainbowParticleView(this, screenWidth, masking_class.maskedResult, blurScaled, bg9Scaled, loadBubbleFrames(), false);

                glowView = rainbowParticleView;
                view = rainbowParticleView;

                frontLayer.addView(view);
                return;
            case 15:
                // Effect 15 wraps the square photo in a RecordingView; on save, renderEffect calls
                // setsavetrue on it instead of building a FrameRecorder.
                RecordingView recordingView = new RecordingView(this, sourceBitmap, screenWidth);
                pictureEffect = recordingView;
                view = recordingView;
                frontLayer.addView(view);
                return;
            // An effectIndex outside 0 to 14 builds nothing.
            default:
                return;
        }
        // Only cases 1, 2, 4 and 5 reach this line.
        frontLayer.addView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Feature id 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
        // setContentView, or the platform throws.
        getWindow().requestFeature(1);
        setContentView(R.layout.activity_main_222);

        // Initialize shared preferences for settings
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        frontLayer = findViewById(R.id.mainfront);
        totalVideoView = findViewById(R.id.total_video_view);

        app = MyApplication.instance;

        // Creates the shared video output directory, including missing parents, before anything
        // writes there.
        if (!MediaUtils.videoDir.exists()) {
            MediaUtils.videoDir.mkdirs();
        }
        new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());

        // The first entry of this list is copied and played below. An empty list makes
        // ringtones.get(0) throw outside the try block.
        ringtones = RingtoneLoader.loadRingtones(this);

        // Height is set to the width on purpose, so the preview and every bitmap built from these
        // two values is square.
        screenHeight = screenWidth = getResources().getDisplayMetrics().widthPixels;
        long relativeTime = System.currentTimeMillis();

        // Load slide down from top animation
        Animation anim_slidedown = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_down);

        // Load slide up from bottom animation
        Animation anim_slideUp = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_up);


        LinearLayout optionsLayout = (LinearLayout) findViewById(R.id.options_lay);

        titleText = (TextView) findViewById(R.id.title_text);
        changeGalleryButton = (LinearLayout) findViewById(R.id.change_gal_img);
        textStickersButton = (LinearLayout) findViewById(R.id.text_stickers);
        stickerButton = (LinearLayout) findViewById(R.id.sticker_button);
        audioButton = (LinearLayout) findViewById(R.id.audio_button);
        saveButton = (CardView) findViewById(R.id.save_select2);

        galleryText = (TextView) findViewById(R.id.gallery_text);
        textText = (TextView) findViewById(R.id.text_text);
        audioText = (TextView) findViewById(R.id.audio_text);
        stickerText = (TextView) findViewById(R.id.sticker_text);
        TextView saveText = (TextView) findViewById(R.id.save_text);

        // Apply custom font

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");
        titleText.setTypeface(typeface);
        galleryText.setTypeface(typeface);
        textText.setTypeface(typeface);
        audioText.setTypeface(typeface);
        stickerText.setTypeface(typeface);


        // Set up how image will be scaled
        if (LoveVideoSelection.croppedImage != null) {
            // Scale the cropped image to screen size
            scaledBitmap = Bitmap.createScaledBitmap(LoveVideoSelection.croppedImage, screenWidth, screenHeight, true);
            // If LoveVideoSelection.croppedImage is null, scaledBitmap, sourceBitmap and
            // blurredBitmap stay null, and setupEffectView passes them to the effect views as they
            // are.
            sourceBitmap = Bitmap.createScaledBitmap(LoveVideoSelection.croppedImage, screenWidth, screenHeight, true);

            // Blurring runs before the square rescale; the next line sets the blurred copy back to
            // the width by width preview size.
            blurredBitmap = MediaUtils.blurBitmap(sourceBitmap, 5.0f, getApplicationContext());
            blurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, screenWidth, screenWidth, true);


        }

        // The bundled ringtone is copied into this temp directory so MediaPlayer and the duration
        // probe can open it by file path.
        File tempPreviewDir = MediaUtils.tempAudioDir;   // temp dir for the copied audio file
        tempPreviewDir.mkdirs();

        // A fixed name means every launch writes to the same file; any earlier copy is deleted
        // first.
        String fileName = "temp1.mp4";


        File tempAudioFile = new File(tempPreviewDir, fileName);

        if (tempAudioFile.exists()) {
            MediaUtils.deleteRecursive(tempAudioFile);
        }


        // Bundled tracks live under the ringtones folder of the app assets, so the path is
        // relative to getAssets().
        String audioPath = "ringtones/" + ringtones.get(0).path;


        File copiedAudioFile = tempAudioFile;


        // Copy the asset audio file into storage
        try {
            // Any exception from the copy, the duration probe or playback is caught and ignored
            // below, so the preview still opens, just without audio.
            InputStream in = getAssets().open(audioPath);
            FileOutputStream out = new FileOutputStream(copiedAudioFile);
            byte[] buffer = new byte[1024];
            int len;
            // InputStream.read returns -1 at end of stream, which ends the loop. Each pass writes
            // only the len bytes actually read into the 1 KB buffer.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();

            // Save track info to the application instance
            RingtoneInfo track = new RingtoneInfo();
            // The track is stored through setCallback. The save handler later reads
            // MyApplication.instance.callback to find the audio to merge, and each recorder reads
            // it as the audio path.
            track.path = copiedAudioFile.toString();
            // Duration is in milliseconds and is 0 if the file cannot be prepared.
            track.duration = Video_preview_activity.getMediaDuration(app.getApplicationContext(), new File(track.path));
            track.title = "temp";
            MyApplication.instance.setCallback(track);
            //Play the audio
            mediaPlayer.setDataSource(copiedAudioFile.toString());
            // prepare is synchronous, so start runs only once the file is ready; looping keeps the
            // preview track going until save stops it.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            System.out.println("cbksdfbvfdjbf        1111111111     " + copiedAudioFile.toString());
        } catch (Exception e) {
        }


        // Setup loading dialog
        loadingDialog = new Dialog(this);
        // The title feature must be turned off before setContentView so only the rocket layout
        // shows.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (loadingDialog.getWindow() != null) {
            // A transparent window background leaves just the custom layout visible.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        loadingDialog.setContentView(R.layout.rocket_loading);
        rocketText = loadingDialog.findViewById(R.id.rocket_text);
        loadingImage = loadingDialog.findViewById(R.id.imageload);
        progressText = loadingDialog.findViewById(R.id.textview);

        // Cannot be cancelled, so Back does not close the dialog while frames are being rendered;
        // it is shown from renderEffect.
        loadingDialog.setCancelable(false);


        // Setup sticker layer
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        // Hides sticker borders in the preview; the same flag is cleared again before each capture
        // so borders never appear in the saved frame.
        stickerView.showBorder = false;
        stickerView.invalidate();

        // Handle sticker edit events
        stickerView.setEditInterface(new StickerView.EditInterface() {
            @Override
            public void onEdit(boolean bOnOff, Sticker handlingSticker) {
                if (bOnOff && stickerView.getStickerCount() != 0) {
                    boolean isTextSticker = handlingSticker instanceof TextSticker;
                }
            }
        });
        ImageView frameView = findViewById(R.id.frame_view);

        // Select effect based on current file counter
        effectIndex = MediaUtils.fileCounter;


        // All five buttons share this activity as listener; onClick branches on the view id.
        saveButton.setOnClickListener(this);
        changeGalleryButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textStickersButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);


        ArrayList<Bitmap> list = new ArrayList();

        RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE. The effect
        // layer is a centred square of the display width.
        paramss.addRule(13, -1);
        frontLayer.setLayoutParams(paramss);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(13, -1);
        // The capture area gets the same centred square, so the snapshot taken on save matches the
        // effect layer in size.
        totalVideoView.setLayoutParams(params);


        ArrayList<Bitmap> frameBitmaps = new ArrayList();

        // Tapping the preview clears the selected sticker and its border.
        totalVideoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideStickerEditing();

            }
        });
        // Runs last, because effects need the bitmaps above and frontLayer's layout params.
        setupEffectView();


    }


    /**
     * Decodes the eight bubble frames on each call and scales them to a tenth of the width (108 at
     * 1080). Effects 6 and 14 call it while being built.
     */
    public ArrayList<Bitmap> loadBubbleFrames() {
        int[] frameResources = {
                R.drawable.bfl1,
                R.drawable.bfl2,
                R.drawable.bfl3,
                R.drawable.bfl4,
                R.drawable.bfl5,
                R.drawable.bfl6,
                R.drawable.bfl7,
                R.drawable.bfl8
        };
        ArrayList<Bitmap> frames = new ArrayList<>();
        for (int resId : frameResources) {
            Bitmap original = BitmapFactory.decodeResource(getResources(), resId);
            // Each frame is square, because width/10 is used for both sides.
            Bitmap scaled = Bitmap.createScaledBitmap(original, screenWidth / 10, screenWidth / 10, true);
            frames.add(scaled);
        }
        return frames;
    }

    public final void startSnowfall(
            int startCount,
            float startScale,
            int progressMax,
            int increment,
            int animType,
            boolean performComposition) {
        System.out.println("jjj  " + startCount + " " + startScale + "    " + progressMax + "  " + increment + "   " + animType + " " + performComposition);

        // Reuses the list when it already exists; clearing it stops flakes from an earlier call
        // from piling up.
        if (snowflakes != null)
            snowflakes.clear();
        else
            snowflakes = new ArrayList();


        Random random = new Random();
        for (int i = 0; i < startCount; i++) {
            // nextInt(2) returns 0 or 1, so randomBg is 1 or 2 and each flake uses drawable snow1
            // or snow2.
            int randomBg = random.nextInt(2 - 1 + 1) + 1;
            String resourceName = "snow" + String.valueOf(randomBg);
            // Looks up the drawable by name at run time, so the resource must exist under that
            // exact name in this package.
            int resId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
            snowflakes.add(
                    new Particle(
                            screenWidth,
                            screenWidth,
                            startScale,
                            increment,
                            progressMax,
                            BitmapFactory.decodeResource(getResources(), resId),
                            false
                    )
            );
        }


        // Every flake gets the square screen width as both bounds. The photo is passed as
        // sourceBitmap and the second argument is null.
        snowfallView = new ParticleView(
                this,
                null,
                screenWidth,
                screenWidth,
                snowflakes,
                sourceBitmap,
                false
        );
        frontLayer.addView(this.snowfallView);

    }


    /**
     * Returns a bitmap ratio times the source width wide and full height. It holds the left part
     * of the source, because the last plain draw at the origin is clipped to the narrower canvas.
     * With a 744 by 635 heart and ratio 0.5 the result is 372 by 635.
     */
    public Bitmap cropBitmapByRatio(float ratio, Bitmap paramBitmap) {
        // The width is truncated to an int, so a ratio near zero on a narrow bitmap can reach 0,
        // and createBitmap rejects a zero width.
        int i = (int) ((float) paramBitmap.getWidth() * ratio);
        Bitmap bitmap = Bitmap.createBitmap(i, paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(Bitmap.createBitmap((int) ((float) paramBitmap.getWidth() * ratio), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888), 0.0F, 0.0F, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(paramBitmap, 0.0F, 0.0F, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(paramBitmap, 0.0F, 0.0F, paint);
        return bitmap;
    }

    // Starts recording the current effect from the captured frame
    public static void renderEffect(LoveVideoPreview activity) {

        // setupEffectView must have run for the same effectIndex, since each case reads the view
        // field it set; otherwise that field is null. Each case flags recording, hands over the
        // captured frame and resets its animation state so a new save starts from the beginning.
        // It then starts a FrameRecorder at MyApplication.maxWidth x videoHeight with 15.0F.
        switch (activity.effectIndex + 1) {
            case 1: {
                ScrollingBackgroundView view = activity.fallingView;
                // The recording flag and overlay are set before the recorder starts, so the next
                // invalidate draws recorded frames with the captured stickers on top.
                view.recording = true;
                view.overlay = activity.capturedBitmap;
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.outputName = track.path;
                }
                (view.recorder = new FrameRecorder(view.context, view.cachedFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.outputName, 18);
                view.invalidate();
                break;
            }
            case 2: {
                LoveView view = activity.photoFlowView;
                view.overlay = activity.capturedBitmap;
                view.running = true;
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.label = track.path;
                }
                (view.frameListener = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.label, 18);
                System.out.println("start...........000000000000");
                break;
            }
            case 3: {
                ParticleView view = activity.snowfallView;
                view.recording = true;
                view.progress = 0;
                view.frameBitmap = activity.capturedBitmap;
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.caption = track.path;
                }
                (view.frameWriter = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.caption, 18);
                view.invalidate();
                break;
            }
            case 4: {
                StickView view = activity.snowView;
                view.overlay = activity.capturedBitmap;
                view.running = true;
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.label = track.path;
                }
                (view.frameListener = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.label, 18);
                view.invalidate();
                break;
            }
            case 5: {
                TextOverlayView view = activity.bubbleView;
                view.overlay = activity.capturedBitmap;
                view.recording = true;
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.caption = track.path;
                }
                (view.frameWriter = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.caption, 18);
                view.invalidate();
                break;
            }
            case 6: {
                ParticleProgressView view = activity.flowerView;
                view.overlay = activity.capturedBitmap;
                view.running = true;
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.filepath = track.path;
                }
                (view.pr = new FrameRecorder(view.context, view.cacheFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.filepath, 18);
                view.invalidate();
                view.initParticles();
                break;
            }
            case 7: {
                ProgressImageView view = activity.frameMaskView;
                view.running = true;
                view.overlay = activity.capturedBitmap;
                // Effect 7 resets its scale steps and progress. Its recorder gets 20 as the second
                // start argument, the same 20 seconds the save handler uses for effect 7 when it
                // lengthens the audio.
                view.scales = new float[]{0.2F, 0.6F, 1.0F, 1.4F, 1.7F};
                view.progress = 0;
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.filepath = track.path;
                }
                (view.pr = new FrameRecorder(view.context, view.cacheFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.filepath, 20);
                view.invalidate();
                break;
            }
            case 8: {
                LoveProgressView view = activity.heartBurstView;
                view.running = true;
                view.overlay = activity.capturedBitmap;
                // Drop columns and heights are fractions of the view size. With size 1000 the x
                // positions are about 105, 286, 556 and 741, and the y values are 235, 400, 400
                // and 235.
                float size = view.size;
                view.dropX = new float[]{size / 9.5F, size / 3.5F, size / 1.8F, size / 1.35F};
                view.progressY = new float[]{size / 4.25625F, size / 2.5F, size / 2.5F, size / 4.25625F};
                view.alphas = new int[]{0, 0, 0, 0};
                view.fadeAlpha = 0;
                view.fadePaint.setAlpha(0);
                // All four bars restart at barHeight, with alpha 0 on every column paint, so the
                // fill animation starts empty.
                float scale = view.barHeight;
                view.barBottoms = new float[]{scale, scale, scale, scale};
                for (int i = 0; i < 4; i++) {
                    view.alphaPaints.get(i).setAlpha(view.alphas[i]);
                }
                view.leftDrops.clear();
                view.midLeftDrops.clear();
                view.midRightDrops.clear();
                view.rightDrops.clear();
                // Refills the four confetti columns with 15 pieces each, 60 in all. They start at
                // x = size/10, size/4, size/1.9 and size/1.45, with y at size/1.2.
                for (int i = 0; i < 15; i++) {
                    view.leftDrops.add(new Confetti(view.size, view.size / 10.0F, view.size / 1.2F, view.dropTexture));
                    view.midLeftDrops.add(new Confetti(view.size, view.size / 4.0F, view.size / 1.2F, view.dropTexture));
                    view.midRightDrops.add(new Confetti(view.size, view.size / 1.9F, view.size / 1.2F, view.dropTexture));
                    view.rightDrops.add(new Confetti(view.size, view.size / 1.45F, view.size / 1.2F, view.dropTexture));
                }
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.label = track.path;
                }
                (view.listener = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.label, 18);
                view.invalidate();
                break;
            }
            case 9: {
                ParticleBurstView view = activity.petalView;
                view.overlay = activity.capturedBitmap;
                view.animating = true;
                view.progress = 0;
                view.scale = 1.0F;
                view.ds = 0.02F;
                view.count = 0;
                view.forward = false;
                view.alpha = 255;
                view.particles.clear();
                // Thirty confetti pieces start at half the heart bitmap's width and at size minus
                // width/1.7, using the back bitmap as texture.
                for (int i = 0; i < 30; i++) {
                    view.particles.add(new Confetti(view.size, view._Bitmap.getWidth() / 2.0F,
                            view.size - view._Bitmap.getWidth() / 1.7F, view._Back_Bitmap));
                }
                view.flips.clear();
                // Thirty petals from flipbmp, replacing any left from an earlier save.
                for (int i = 0; i < 30; i++) {
                    view.flips.add(new Petal(view.flipbmp, view.size));
                }
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.label = track.path;
                }
                (view.listener = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.label, 18);
                view.invalidate();
                break;
            }
            case 10: {
                RotatingCardView view = activity.envelopeView;
                view.animating = true;
                view.overlay = activity.capturedBitmap;
                view.progress = 0;
                view.step = 1;
                view.started = false;
                view.sprites_b.clear();
                view.sprites.clear();
                Bitmap stroke = view.providedImage;
                // Uses providedImage as the card when it is set, and otherwise builds one with
                // createCardImage.
                view.cardImage = stroke == null ? view.createCardImage() : stroke;
                // Ten particles from the source are flagged TRUE and four from the card image are
                // flagged FALSE; both lists were cleared above.
                for (int i = 0; i < 10; i++) {
                    view.sprites_b.add(new FallingParticle(view.source, view.size, view.size, Boolean.TRUE));
                }
                for (int i = 0; i < 4; i++) {
                    view.sprites.add(new FallingParticle(view.cardImage, view.size, view.size, Boolean.FALSE));
                }
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.label = track.path;
                }
                (view.listener = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.label, 18);
                view.invalidate();
                break;
            }
            case 11: {
                ParticleBurstView2 view = activity.balloonView;
                view.recording = true;
                view.overlay = activity.capturedBitmap;
                view.alpha = 255;
                view.frame_number = 0;
                // Both offsets restart one sprite height plus the view size away, so the sprite
                // enters from outside the view.
                view.offsetX = view.sprite.getHeight() + view.size;
                view.offsetY = view.sprite.getHeight() + view.size;
                view.particles.clear();
                view.disappearingParticles.clear();
                // Adds two leaves per entry in moveYPercent, mirrored about the centre by negating
                // moveX, so the count is twice the table length.
                for (int i = 0; i < view.moveYPercent.length; i++) {
                    int size = view.size;
                    float center = view.radius;
                    // The first 11 entries go above the centre (the y term is subtracted) and the
                    // rest go below. With size 100, centre 500, moveX 0.5 and moveYPercent 0.2,
                    // the x values are 535 and 465, and y is 500 − 10 − 26 = 464 above. size/10 is
                    // integer division because size is an int.
                    if (i < 11) {
                        view.particles.add(new Leaf(size, size * 7 * view.moveX[i] / 10.0F + center,
                                center - size / 10 - size * 6.5F * view.moveYPercent[i] / 5.0F, view.heart));
                        view.particles.add(new Leaf(size, size * 7 * -view.moveX[i] / 10.0F + center,
                                center - size / 10 - size * 6.5F * view.moveYPercent[i] / 5.0F, view.heart));
                    } else {
                        view.particles.add(new Leaf(size, size * 7 * view.moveX[i] / 10.0F + center,
                                size * 6.5F * view.moveYPercent[i] / 5.0F + (center - size / 10), view.heart));
                        view.particles.add(new Leaf(size, size * 7 * -view.moveX[i] / 10.0F + center,
                                size * 6.5F * view.moveYPercent[i] / 5.0F + (center - size / 10), view.heart));
                    }
                }
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.outputName = track.path;
                }
                (view.recorder = new FrameRecorder(view.context, view.cachedFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.outputName, 18);
                view.invalidate();
                break;
            }
            case 12: {
                BubbleAnimView view = activity.rippleView;
                view.recording = true;
                view.overlay = activity.capturedBitmap;
                view.fadeAlpha = 255;
                view.index = 0;
                view.visibleCount = 0;
                view.cycle = 0;
                view.tickCounter = 0;
                view.frameTicks = 0;
                view.restart = true;
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.tag = track.path;
                }
                (view.callback = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.tag, 18);
                view.invalidate();
                break;
            }
            case 13: {
                CardStackView view = activity.lanternView;
                view.overlay = activity.capturedBitmap;
                view.running = true;
                view.lstStream.clear();
                view.lstStream1.clear();
                view.lstStream2.clear();
                view.lstStream3.clear();
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.label = track.path;
                }
                (view.listener = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.label, 18);
                view.invalidate();
                break;
            }
            case 14: {
                RainbowParticleView view = activity.glowView;
                view.overlay = activity.capturedBitmap;
                view.recording = true;
                view.frameCount = 0;
                view.compact = Boolean.FALSE;
                view.phase = 0.0F;
                view.remaining = view.size;
                view.particles.clear();
                // Fixed offset tables for the particle shape, as fractions: x is multiplied by
                // size and y by scale.
                view.xOffsets = new float[]{0.0F, 0.05208333F, 0.10416667F, 0.16666667F, 0.23333333F, 0.2875F, 0.3375F,
                        0.375F, 0.10416667F, 0.16666667F, 0.22916667F, 0.2875F, 0.4F, 0.40625F, 0.40208334F,
                        0.38958332F, 0.37083334F, 0.33333334F, 0.3125F, 0.275F, 0.23333333F, 0.1875F, 0.13541667F,
                        0.08125F, 0.0F, 0.05208333F, 0.31666666F, 0.32291666F, 0.3125F, 0.29583332F, 0.26041666F,
                        0.225F, 0.17916667F, 0.12916666F, 0.075F, 0.0F, 0.05208333F, 0.10416667F, 0.16666667F,
                        0.22916667F, 0.24583334F, 0.23958333F, 0.20833333F, 0.16666667F, 0.11875F, 0.07083333F,
                        0.05208333F, 0.10416667F, 0.16666667F, 0.15208334F, 0.10416667F, 0.06666667F, 0.01041667F,
                        0.01458333F, 0.02083333F, 0.02083333F, 0.02083333F, 0.02083333F, 0.004166667F};
                view.yOffsets = new float[]{0.0F, 0.02224824F, 0.04683841F, 0.05971897F, 0.05854801F, 0.04566745F,
                        0.02459016F, 0.00117096F, 0.004683841F, 0.01990632F, 0.01990632F, 0.003512881F, 0.02459016F,
                        0.05386417F, 0.08313817F, 0.11592506F, 0.1440281F, 0.17213115F, 0.20023419F, 0.22599532F,
                        0.24941452F, 0.2704918F, 0.29156908F, 0.3114754F, 0.04215457F, 0.01990632F, 0.02459016F,
                        0.05971897F, 0.0971897F, 0.1323185F, 0.15925059F, 0.18852459F, 0.21428572F, 0.2412178F,
                        0.26229507F, 0.08313817F, 0.05737705F, 0.03629977F, 0.02107728F, 0.02459016F, 0.05971897F,
                        0.0971897F, 0.1323185F, 0.16510539F, 0.18852459F, 0.21428572F, 0.10070258F, 0.07962529F,
                        0.06557377F, 0.10421546F, 0.12997659F, 0.1557377F, 0.16510539F, 0.20023419F, 0.24355972F,
                        0.28805622F, 0.3290398F, 0.3290398F, 0.12412178F};
                // The loop runs over yOffsets and indexes xOffsets too, so xOffsets must have at
                // least as many entries. Each entry gives two petals mirrored about centerX.
                for (int i = 0; i < view.yOffsets.length; i++) {
                    // As in effect 11, the first 11 entries are placed above centerY by
                    // subtracting and the rest below by adding.
                    if (i < 11) {
                        view.particles.add(new PathPetal(view.size, view.xOffsets[i] * view.size + view.centerX,
                                view.centerY - view.scale * view.yOffsets[i]));
                        view.particles.add(new PathPetal(view.size, -view.xOffsets[i] * view.size + view.centerX,
                                view.centerY - view.scale * view.yOffsets[i]));
                    } else {
                        view.particles.add(new PathPetal(view.size, view.xOffsets[i] * view.size + view.centerX,
                                view.scale * view.yOffsets[i] + view.centerY));
                        view.particles.add(new PathPetal(view.size, -view.xOffsets[i] * view.size + view.centerX,
                                view.scale * view.yOffsets[i] + view.centerY));
                    }
                }
                RingtoneInfo track = MyApplication.instance.callback;
                if (track != null) {
                    view.tag = track.path;
                }
                (view.callback = new FrameRecorder(view.context, view.outputFile, MyApplication.maxWidth,
                        MyApplication.maxHeight, 15.0F)).start(view.tag, 18);
                view.invalidate();
                break;
            }
            case 15:
                // Effect 15 hands the snapshot to RecordingView.setsavetrue and starts no
                // FrameRecorder here.
                activity.pictureEffect.setsavetrue(activity.capturedBitmap);

                break;

        }

        // The non-cancellable loading dialog is shown after the chosen effect has started
        // recording.
        activity.loadingDialog.show();

        // The spinner animation is loaded fresh on each save; the image is null-checked because it
        // comes from the dialog layout.
        Animation myRotation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotation);

        // Start animating the view
        if (activity.loadingImage != null) {
            activity.loadingImage.startAnimation(myRotation);
        }

        // onProgress later fills the dialog's percent text while the recording reports progress.
        activity.rocketText.setText("Creating Frames");
    }


    /**
     * Builds a track record for an audio path and assigns it straight to
     * MyApplication.instance.callback. Save and the recorders read that same field.
     */
    public void setAudioTrack(String audioPath) {

        RingtoneInfo track = new RingtoneInfo();
        track.path = audioPath;
        // getMediaDuration returns 0 if the file cannot be prepared, so a bad path stores a zero
        // duration instead of failing.
        track.duration = getMediaDuration(this, new File(audioPath));
        track.title = "temp";
        MyApplication.instance.callback = track;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Audio Picker
        if (requestCode == 101) {
            // Audio picker result (101), handled whatever the resultCode is: pause the current
            // player first.
            if (mediaPlayer != null &&
                    mediaPlayer.isPlaying()) {

                mediaPlayer.pause();
            }

            // Rebuilds the player from the track currently in app.callback. If that is null, the
            // old player stays paused and is not restarted.
            RingtoneInfo track = app.callback;
            if (track != null) {
                // The old player is released before a new one is created; an exception while
                // preparing the new one is printed and leaves it unstarted.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(track.path);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                } catch (Exception e) {
                    System.out.println("cbksdfbvfdjbf        exception     " + e);
                    e.printStackTrace();
                }
            }
        }

        // Image Picker

        if (requestCode == 700 && data != null) {
            // Image picked (700): the URI goes to CropActivity, whose result comes back as request
            // 201.
            Uri selectedImage = data.getData();
            Intent intent = new Intent(this, CropActivity.class);
            intent.setData(selectedImage);
            startActivityForResult(intent, 201);
        }


        // After cropping

        if (requestCode == 201 && resultCode == RESULT_OK) {

            // croppedBitmap is a static taken from CropActivity. scaledBitmap is scaled to the
            // screen as in onCreate, and sourceBitmap is squared to the screen width.
            croppedBitmap = CropActivity.croppedBitmap;
            // Rebuilds scaledBitmap at width by screenHeight, which equals width, and sourceBitmap
            // as an explicit square, the same as in onCreate.
            scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, screenWidth, screenHeight, true);

            sourceBitmap = Bitmap.createScaledBitmap(croppedBitmap, screenWidth, screenWidth, true);

            // Radius 10 here, against 5 in onCreate, before the blurred copy is squared again.
            blurredBitmap = MediaUtils.blurBitmap(sourceBitmap, 10.0F, getApplicationContext());
            blurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, screenWidth, screenWidth, true);


            // fileCounter values 0 to 4, 12 and 14 (effects 1 to 5, 13 and 15) rebuild at once.
            // Value 8 (effect 9) runs the masking screen twice, first with rep true through
            // request 560 and then with rep false through 561. Every other value runs it once with
            // rep false through 561.
            if (MediaUtils.fileCounter == 0 || MediaUtils.fileCounter == 1 || MediaUtils.fileCounter == 2 || MediaUtils.fileCounter == 3 || MediaUtils.fileCounter == 4 || MediaUtils.fileCounter == 12 || MediaUtils.fileCounter == 14) {
                setupEffectView();
            } else if (MediaUtils.fileCounter == 8) {

                // Each branch here only launches an activity; its result comes back in a later
                // call to this method.
                Intent intent = new Intent(this, masking_class.class);
                intent.putExtra("rep", true);
                startActivityForResult(intent, 560);

            } else {
                Intent intent = new Intent(this, masking_class.class);
                intent.putExtra("rep", false);
                startActivityForResult(intent, 561);
            }
        }


        // Second step for effect 9: whatever the first masking pass returns, the second pass is
        // launched with rep false.
        if (requestCode == 560) {
            Intent intent = new Intent(this, masking_class.class);
            intent.putExtra("rep", false);

            startActivityForResult(intent, 561);
        }

        // After the last masking pass, the effect is rebuilt from the new masked result. Any
        // exception during the rebuild shows a toast instead of crashing.
        if (requestCode == 561) {
            try {
                setupEffectView();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
            }

        }

        // Text sticker add

        if (requestCode == 304 && data != null && resultCode == RESULT_OK) {
            // Request 304 adds a text sticker only when the returned extras carry text set to
            // true.
            boolean isText = data.getExtras().getBoolean("text", false);

            if (isText) {
                TextSticker textSticker = new TextSticker(this);
                textSticker.text = Text_Activity2.maintext.getText();

                // Effects (shader/shadow/strokes)
                if (Text_Activity2.maintext.getPaint().getShader() != null) {
                    // A shader on the source text takes priority; the shadow is copied only when
                    // there is no shader and the shadow radius is not zero.
                    Shader shader = Text_Activity2.maintext.getPaint().getShader();
                    textSticker.textPaint.setShader(shader);
                } else {
                    if (Text_Activity2.maintext.getShadowRadius() != 0.0f) {
                        int shadowColor = Text_Activity2.maintext.getShadowColor();
                        float dx = Text_Activity2.maintext.getShadowDx();
                        float dy = Text_Activity2.maintext.getShadowDy();
                        float radius = Text_Activity2.maintext.getShadowRadius();
                        textSticker.textPaint.setShadowLayer(radius, dx, dy, shadowColor);
                    }
                }

                // Stroke width and colour are stored on the sticker and also set on its stroke
                // paint, so drawing and later edits agree.
                float strokeW = Text_Activity2.maintext.getStrokeWidth();
                textSticker.strokeWidth = strokeW;
                textSticker.strokePaint.setStrokeWidth(strokeW);

                int strokeC = Text_Activity2.maintext.getStrokeColor();
                textSticker.strokeColor = strokeC;
                textSticker.strokePaint.setColor(strokeC);

                // Primary properties
                int c = Text_Activity2.maintext.getColor();
                // The typeface goes on both paints so the fill and the outline share glyph shapes.
                textSticker.textPaint.setColor(c);

                Typeface tf = Text_Activity2.maintext.getTypeface();
                textSticker.textPaint.setTypeface(tf);
                textSticker.strokePaint.setTypeface(tf);

                // The sticker view is constrained and invalidated before the new sticker is added.
                stickerView.constrained = true;
                stickerView.postInvalidate();
                // The alpha goes on the whole sticker view, so the text's transparency affects
                // every sticker shown in it, not just the new one.
                stickerView.setAlpha(Text_Activity2.maintext.getAlpha());

                // Re-measures the text after its paints have changed, before the sticker is
                // placed.
                textSticker.resizeText();

                // Text stickers use the key "text", separate from stickerKey.
                stickerView.addSticker(textSticker, "text");
                stickerView.showBorder = false;
                stickerView.invalidate();
            }
        }

        // add Normal Sticker
        if (requestCode == 333 && resultCode == RESULT_OK) {
            // Request 333 takes the chosen bitmap from the static Select_Sticker.bitmap.
            Bitmap sticker = Select_Sticker.bitmap;
            stickerView.showBorder = false;
            stickerView.invalidate();

            // Wraps the bitmap and adds it under stickerKey, then clears borders so the preview
            // shows no selection frame.
            BitmapSticker mSticker = new BitmapSticker(sticker);
            stickerView.addSticker(mSticker, this.stickerKey);
            stickerView.showBorder = false;
            stickerView.invalidate();
        }
    }

    /**
     * Hides borders and clears the selected sticker so no editing handles remain. It is called
     * before every tool launch and before a capture. The null check makes it do nothing when there
     * is no sticker view.
     */
    public void hideStickerEditing() {
        if (stickerView != null) {
            stickerView.showBorder = false;
            stickerView.invalidate();
            stickerView.clearCurrentSticker();
        }
    }


    /**
     * Returns a duration in milliseconds from an Integer raw resource id, a String path or a File.
     * Any other type sets no data source, so prepare throws and 0 is returned. A null source
     * throws inside the try and also gives 0.
     */
    public static long getMediaDuration(Context context, Object src) {
        MediaPlayer mp = new MediaPlayer();
        long duration = 0;
        try {
            // The exact class is compared, so only these three concrete types are matched.
            Class srcClass = src.getClass();
            if (srcClass == Integer.class) { // raw resource
                // Raw resources are opened by file descriptor with their offset and length, since
                // they live inside the APK.
                AssetFileDescriptor afd = context.getResources().openRawResourceFd((Integer) src);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (srcClass == String.class) { // external resources
                mp.setDataSource((String) src);
            } else if (srcClass == File.class) { // external resources
                mp.setDataSource(((File) src).getAbsolutePath());
            }
            // Any failure from here or earlier leaves duration at 0, and the finally block
            // releases the player in every case.
            mp.prepare();
            duration = mp.getDuration();
        } catch (Exception e) {
        } finally {
            mp.release();
        }

        return duration;
    }

    @Override
    public void onFileReady(File f) {
        // Registers the finished file in MediaStore once: title, MIME type video/mp4, and the
        // absolute path in the _data column.
        if (!mediaScanned) {
            ContentValues content = new ContentValues(3);
            content.put("title", "love video");
            content.put("mime_type", "video/mp4");
            content.put("_data", f.getAbsolutePath());
            getContentResolver().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
            mediaScanned = true;
            // Plays the video one second later on the thread that called this method; new
            // Handler() with no arguments uses the current thread's Looper.
            new Handler().postDelayed(new PlayVideoRunnable(this, f), 1000L);
        }
    }

    @Override
    public void onProgress(int percent) {
        // Shows the percent in the loading dialog, for example 42 becomes "42%".
        if (progressText != null) {
            progressText.setText(percent + "%");
        }
    }

    public void requestAudioPermission() {
        // API 33 and above ask for READ_MEDIA_AUDIO; older versions ask for
        // WRITE_EXTERNAL_STORAGE. In both, a granted permission goes straight to showAdThenPick.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.READ_MEDIA_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                showAdThenPick();
            } else {
                // When a rationale is due, a Yes/No dialog is shown first and its Yes listener
                // makes the request. Otherwise the launcher asks directly and the result goes to
                // PermissionResultCallback.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO)) {
                    new AlertDialog.Builder(activityRef.get())
                            .setTitle("Permission")
                            .setMessage("Permissions is Required to Read Audios")
                            .setPositiveButton("Yes", new RequestAudioListener(this))
                            .setNegativeButton("No", DismissClickListener.instance)
                            .show();
                } else {
                    this.permissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO, null);
                }
            }
        } else if (ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                   == PackageManager.PERMISSION_GRANTED) {
            showAdThenPick();
        } else {
            // The same rationale-then-request flow is used for the storage permission on older
            // versions.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(activityRef.get())
                        .setTitle("Permission").setMessage("Permissions is Required to Use Audios")
                        .setPositiveButton("Yes", new RequestStorageListener(this))
                        .setNegativeButton("No", NoOpDismissListener.instance)
                        .show();
            } else {
                // The null options argument launches the permission request with no
                // ActivityOptionsCompat.
                this.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
            }
        }
    }
    /**
     * Shows an interstitial; the MusicOpenListener given to it carries on once the ad flow ends.
     */
    public final void showAdThenPick() {
        this.adsUtils.showInterstitial(new MusicOpenListener(this));
    }
    public void showAudioPermissionDialog() {
        // Dialog pointing the user to app settings to grant audio access, with
        // OpenSettingsListener on Grant.
        final AlertDialog.Builder opendialog = new AlertDialog.Builder(activityRef.get());
        opendialog.setTitle("Need Audio Permission");
        opendialog.setMessage("This app needs Audio permission.\n" +
                "Grant Audio Permission in Settings");

        opendialog.setPositiveButton("Grant", new OpenSettingsListener(this));
        opendialog.setNegativeButton("Cancel", CancelClickListener.instance);
        opendialog.show();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Change Gallery tries ACTION_PICK on MediaStore images first. If no activity can take it,
        // startActivityForResult throws and the GET_CONTENT chooser is used instead; both return
        // request 700.
        if (id == R.id.change_gal_img) {
            hideStickerEditing();
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 700);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 700);
            }
        } else if (id == R.id.sticker_button) {
            hideStickerEditing();
            // The sticker and text buttons set pendingMode and show an interstitial with a
            // PreviewToolLauncher built around this activity.
            this.pendingMode = 2;
            adsUtils.showInterstitial(new PreviewToolLauncher(this));
        } else if (id == R.id.text_stickers) {
            hideStickerEditing();
            this.pendingMode = 3;
            adsUtils.showInterstitial(new PreviewToolLauncher(this));
        } else if (id == R.id.audio_button) {
            hideStickerEditing();
            this.pendingMode = 4;
            // Runtime permissions exist only from API 23, so older devices skip the request and go
            // straight to the ad and picker.
            if (Build.VERSION.SDK_INT >= 23) {
                requestAudioPermission();
            } else {
                showAdThenPick();
            }
        } else if (id == R.id.save_select2) {

            // The save work runs in onAnimationEnd, so the bounce finishes before the preview is
            // captured.
            Animation anim_bounce = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.bounce_anim);
            anim_bounce.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideStickerEditing();
                    // Drawing cache is turned on just for the capture. createBitmap copies it, so
                    // the snapshot survives the cache being turned off.
                    totalVideoView.setDrawingCacheEnabled(true);
                    capturedBitmap = Bitmap.createBitmap(totalVideoView.getDrawingCache());

                    // The snapshot is scaled to width by screenHeight, which equals width, to
                    // match the square effect layer.
                    capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, screenWidth, screenHeight, true);
                    totalVideoView.setDrawingCacheEnabled(false);

                    // Preview music stops before rendering.
                    mediaPlayer.stop();
                    RingtoneInfo songname = MyApplication.instance.callback;
                    String songPath = null;

                    if (songname != null) {
                        songPath = songname.path;
                    }
                    // Deletes any dummy.mp3 left in MainLaunchPage.videoDir from an earlier save,
                    // so a merge never reads stale audio.
                    File dummy = new File(MainLaunchPage.videoDir, "dummy.mp3");
                    if (dummy.exists()) {
                        dummy.delete();
                    }
                    try {
                        float duration = 0;
                        // A null songPath makes new File throw NullPointerException, which the
                        // catch below handles by rendering straight away.
                        duration = getMediaDuration(LoveVideoPreview.this, new File(songPath));
                        // pos is the track length in whole seconds, truncated; for example 7,800
                        // ms gives 7.
                        float duration_per = duration / 1000;
                        int pos = (int) duration_per;

                        int totalduration;

                        // Effects 7, 10 and 15 need 20 seconds of audio and the rest need 18.
                        // Default only applies outside 0 to 14 and then equals the track length,
                        // so no merge happens.
                        switch (effectIndex + 1) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                totalduration = 18;
                                break;
                            case 7:
                            case 10:
                            case 15:
                                totalduration = 20;
                                break;
                            default:
                                totalduration = pos;
                                break;
                        }


                        // If the duration probe returned under one second, pos is 0 and this
                        // integer division throws ArithmeticException; the catch then renders
                        // without merging.
                        int res = totalduration / pos;
                        // A track shorter than the effect is repeated res + 1 times. For example a
                        // 7 second track with 18 needed gives res 2, so three copies make 21
                        // seconds; a 5 second track gives four copies, 20 seconds. An 18 second
                        // track is not shorter, so rendering starts at once.
                        if (pos < totalduration) {
                            File[] inputAudioFile;
                            if (res == 0) {
                                inputAudioFile = new File[res];

                            } else {
                                inputAudioFile = new File[res + 1];

                            }
                            // Every slot points to the same song file, so the merge repeats it
                            // back to back.
                            for (int i = 0; i < inputAudioFile.length; i++) {
                                inputAudioFile[i] = new File(songPath);
                            }

                            File outputFile = new File(MainLaunchPage.videoDir, "dummy.mp3");
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }
                            // The merged audio is written to dummy.mp3, which was deleted above;
                            // MergeFilesTask receives this activity along with the output and
                            // input files.
                            new MergeFilesTask(LoveVideoPreview.this, outputFile, inputAudioFile).execute();

                        } else {
                            System.out.println("bdfhvjdf   2222222222222");
                            // The track is already long enough, so recording starts with the
                            // current track.
                            renderEffect(LoveVideoPreview.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("bdfhvjdf   333333333");
                        // Any failure in the duration or merge setup falls back to rendering with
                        // the track as it is.
                        renderEffect(LoveVideoPreview.this);
                    }
                }
            });
            // Starts the bounce on the pressed save card; the capture waits for onAnimationEnd.
            view.startAnimation(anim_bounce);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses preview music while the activity is not in front.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the player again on return whenever it is not playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the ad listener and drops the helper reference so it no longer points at this
        // destroyed activity.
        if (adsUtils != null) {
            adsUtils.clearAdListener();
            adsUtils = null;
        }
        // Frees the player's native resources when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }


}
