/*
 * Lets the user adjust a picture taken from GridBitmaps_Activity2.sharedBitmap and hands it back
 * as the path of a PNG. onCreate wires up the screen: five tabs over a pager of empty fragments
 * act as the tool bar, a horizontal strip shows 30 filter thumbnails computed in the background
 * from a bundled drawable, and the saturation, brightness and contrast seek bars each render a
 * ColorMatrix pass into a preview bitmap. currentBitmap is the shared committed base: a drag
 * snapshots it, every progress step redraws from it, and releasing commits the preview back into
 * it, so adjustments stack. Before the first draw, captureLayout is sized from the bitmap's and
 * aspectLayout's dimensions. The toggle methods slide one seek panel in at a time. Pressing done
 * renders captureLayout to a bitmap, writes it to MediaUtils.tempImageDir and finishes with the
 * path.
 */
package com.fentario.lovevideomaker.slideshow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentario.lovevideomaker.R;
import com.google.android.material.tabs.TabLayout;

import app.ui.MediaUtils;
import app.effects.BitmapAdapter;
import app.listeners.CropTaskRunnable;
import app.listeners.ImageScanCallback;
import app.listeners.MediaScanCallback;
import app.listeners.ToolbarClickListener;
import app.util.PhotoFilters;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own BitmapPickListener for the thumbnail strip and as the shared
 * OnSeekBarChangeListener of the smooth and white-skin seek bars; the saturation, brightness and
 * contrast bars get their own anonymous listeners instead.
 */
public class ImageCropActivity extends AppCompatActivity implements BitmapAdapter.BitmapPickListener,
        OnSeekBarChangeListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Preview produced by the contrast bar during a drag; it is copied into currentBitmap when the
     * touch is released.
     */
    public Bitmap contrastBitmap;
    /**
     * The picture as received from GridBitmaps_Activity2.sharedBitmap; the first pre-draw pass
     * sizes captureLayout from its dimensions and closes the screen when it is null.
     */
    public Bitmap originalBitmap;
    /**
     * Committed base that every slider renders from. It starts as the same object as
     * originalBitmap and is replaced by a slider's preview each time a drag ends, so saturation,
     * brightness and contrast changes compound in the order they were applied.
     */
    public Bitmap currentBitmap;
    /**
     * Saturation preview, set from currentBitmap at touch start and regenerated on each progress
     * step.
     */
    public Bitmap saturatedBitmap;
    /**
     * Brightness preview, handled by the brightness bar the same way saturatedBitmap is handled by
     * the saturation bar.
     */
    public Bitmap brightnessBitmap;
    /**
     * Folder the effects animation writes its PNG into; it is created with mkdirs before each
     * write.
     */
    public File photoDir;
    /**
     * Divisor for contrast progress: with the bar's max of 5, the extra contrast c runs 0, 1/3 and
     * so on up to 5/3, giving channel scales from 1.0 up to about 2.67.
     */
    public float contrastFactor = 3.0f;
    /**
     * PNG written by the effects animation, kept so its path can be handed to the media scanner.
     */
    public File savedFile;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LinearLayout aspectLayout;
    /**
     * Container whose rendered pixels become the saved image; createViewBitmap needs it laid out
     * with a non-zero size, which the pre-draw sizing provides.
     */
    public RelativeLayout captureLayout;
    public ImageView selectedImageView;
    public SeekBar redSeek;
    public Typeface typeface;
    public RelativeLayout allSeeks;
    public LinearLayout whiteSkinLayout;
    public LinearLayout smoothLayout;
    public LinearLayout brightnessLayout;
    public LinearLayout contrastLayout;
    public LinearLayout saturationLayout;
    public SeekBar smoothSeek;
    public TextView rgbColorLabel;
    public TextView contrastLabel;
    public TextView brightnessLabel;
    public TextView smoothAaLabel;
    public TextView effectsLabel;
    /**
     * Bundled sample picture that every thumbnail in the filter strip is computed from, rather
     * than the user's picture.
     */
    public Bitmap defaultBitmap;
    public BitmapAdapter effectsAdapter;
    /**
     * Backing list handed to effectsAdapter by reference and filled with one thumbnail per filter
     * index 1 to 30, so position p holds filter p + 1.
     */
    public ArrayList<Bitmap> effectBitmaps = new ArrayList<>();
    public TextView toolbarText;
    public RecyclerView effectsRecycler;
    /**
     * Both slide animations are shared by all panels: each toggle starts one of them on the panel
     * it shows or hides.
     */
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    public SeekBar brightnessSeek;


    /**
     * Builds the screen in an order the later steps rely on: views are found before listeners
     * touch them, the pager adapter is filled before it is set, and tabs exist only after
     * setAdapter, so getTabAt can return them.
     */
    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setContentView(R.layout.activity_image_crop);


        // Empties MediaUtils.tempDir recursively each time the screen is created, before anything
        // new is written.
        MediaUtils.deleteRecursive(MediaUtils.tempDir);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        final CardView doneButton = (CardView) findViewById(R.id.done);
        // Loaded once from assets and applied to the toolbar title, the five tool labels and each
        // tab label.
        typeface = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");

        toolbarText = (TextView) findViewById(R.id.toolbarText1);
        toolbarText.setTypeface(typeface);

        smoothAaLabel = (TextView) findViewById(R.id.tv_smoothaa);
        rgbColorLabel = (TextView) findViewById(R.id.tv_rgb_colr);
        contrastLabel = (TextView) findViewById(R.id.tv_contrast);
        brightnessLabel = (TextView) findViewById(R.id.tv_brightness);
        effectsLabel = (TextView) findViewById(R.id.tv_effects);

        smoothAaLabel.setTypeface(typeface);
        rgbColorLabel.setTypeface(typeface);
        contrastLabel.setTypeface(typeface);
        brightnessLabel.setTypeface(typeface);
        effectsLabel.setTypeface(typeface);


        // The bounce animation plays first and the save starts from its end callback, so the click
        // itself does no saving.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loaded on every click, so repeated taps each start a fresh animation with its
                // own listener and therefore their own save task.
                final Animation myAnimation = AnimationUtils.loadAnimation(ImageCropActivity.this.getApplicationContext(), R.anim.bounce_anim);
                doneButton.startAnimation(myAnimation);
                myAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    @SuppressLint("StaticFieldLeak")
                    public void onAnimationEnd(Animation animation) {
                        // onPreExecute and onPostExecute run on the UI thread and doInBackground
                        // on a worker thread, so view rendering and the dialog stay in the UI
                        // callbacks while only encoding and file writing run in the background.
                        new AsyncTask<Void, Void, Void>() {
                            File file;
                            Dialog dialog;
                            Bitmap bitmap;
                            boolean saved;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                                dialog = MediaUtils.createLoadingDialog(ImageCropActivity.this, "Loading");
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }

                                // The capture layout is rendered here, on the UI thread where view
                                // drawing must happen; doInBackground only compresses this
                                // snapshot.
                                bitmap = Bitmap.createBitmap(createViewBitmap(captureLayout));
                                // Creates the output folder before the worker thread tries to open
                                // a file in it.
                                File imageDir = MediaUtils.tempImageDir;
                                if (!imageDir.exists()) {
                                    imageDir.mkdirs();
                                }
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Random name from image0.png to image9999.png; a name already
                                // present is deleted and overwritten rather than skipped.
                                String name = "image" + new Random().nextInt(10000) + ".png";
                                file = new File(MediaUtils.tempImageDir, name);
                                if (file.exists()) {
                                    file.delete();
                                }
                                // compress returns false when encoding fails, and any exception
                                // also clears saved. The quality value 90 is ignored for PNG,
                                // which is lossless. try-with-resources closes the stream on both
                                // paths.
                                try (FileOutputStream out = new FileOutputStream(file)) {
                                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                    out.flush();
                                } catch (Exception e2) {
                                    saved = false;
                                    e2.printStackTrace();
                                }
                                // Asks the media scanner to index the file whether or not the
                                // write succeeded; the callback receives this task.
                                MediaScannerConnection.scanFile(ImageCropActivity.this, new String[]{file.toString()}, null, new MediaScanCallback(this));
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // The caller receives the absolute path of the written PNG in the
                                // "path" extra, with RESULT_OK, only when the PNG was written.
                                if (saved) {
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("path", file.toString());
                                    ImageCropActivity.this.setResult(Activity.RESULT_OK, returnIntent);
                                }
                                // When setResult was not called, the caller gets the default
                                // RESULT_CANCELED and no data.
                                finish();
                            }

                        }.execute();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            }
        });


        // The tabs are created later, when setAdapter populates the linked TabLayout. Normal and
        // selected text colors are both white, so the label color does not mark the selection.
        tabLayout.setupWithViewPager(viewPager);
        TabLayout tabs = tabLayout;
        int normalColor = ContextCompat.getColor(getApplicationContext(), R.color.white);
        int selectedColor = ContextCompat.getColor(getBaseContext(), R.color.white);
        tabs.setTabTextColors(normalColor, selectedColor);
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        // Five placeholder fragments, positions 0 to 4, give the pager five pages and therefore
        // five tabs. The icon and label arrays below must keep the same length, since getTabAt
        // returns null for an index beyond the tab count.
        for (int posIndex = 0; posIndex <= 4; ++posIndex) {
            Fragment frag = new PlaceholderFragment();
            Bundle data = new Bundle();
            data.putInt("pos", posIndex);
            frag.setArguments(data);
            pagerAdapter.fragments.add(frag);
        }

        viewPager.setAdapter(pagerAdapter);
        // Parallel arrays indexed by tab position: 0 Effects, 1 Brightness, 2 Contrast, 3
        // Saturation, 4 WhiteSkin.
        int[] iconIds = new int[]{R.drawable.imgly_icon_tool_filters, R.drawable.imgly_icon_option_brightness_active, R.drawable.imgly_icon_option_contrast_active, R.drawable.imgly_icon_option_saturation_active, R.drawable.imgly_icon_option_highlight_active};
        String[] labels = new String[]{"Effects", "Brightness", "Contrast", "Saturation", "WhiteSkin"};
        if (tabLayout != null) {
            for (int i = 0; i < iconIds.length; i++) {
                // Each tab gets an inflated custom view that carries its index as a tag and has
                // its own ToolbarClickListener bound to this activity.
                View tabView = LayoutInflater.from(this).inflate(R.layout.nav_tab2, null);
                ImageView iconHolder = tabView.findViewById(R.id.nav_icon);
                TextView labelHolder = (TextView) tabView.findViewById(R.id.nav_label);
                labelHolder.setTypeface(typeface);
                tabView.setTag(i);
                iconHolder.setImageResource(iconIds[i]);
                labelHolder.setText(labels[i]);
                labelHolder.setTextColor(Color.WHITE);
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(tabView);
                tabView.setOnClickListener(new ToolbarClickListener(this));
            }
        }

        captureLayout = (RelativeLayout) findViewById(R.id.capture_rel_layout);
        allSeeks = (RelativeLayout) findViewById(R.id.all_seeks);
        selectedImageView = (ImageView) findViewById(R.id.sel_img_view);
        // Decoded once; LoadEffectsTask applies each filter to this picture to build the
        // thumbnails.
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_img_effect);
        effectsRecycler = findViewById(R.id.effects_recycle);
        whiteSkinLayout = findViewById(R.id.whitskin_sek_lin_layout);
        smoothLayout = findViewById(R.id.smooth_sek_lin_layout);

        brightnessLayout = findViewById(R.id.bright_sek_lin_layout);
        contrastLayout = findViewById(R.id.cntrst_seek_lin_layout);
        saturationLayout = findViewById(R.id.saturation_layout_main);
        aspectLayout = findViewById(R.id.aspect);
        brightnessSeek = (SeekBar) findViewById(R.id.seek_bar_bright_ness);
        SeekBar seekBarCont = findViewById(R.id.seek_bar_cont_rast);
        redSeek = (SeekBar) findViewById(R.id.seek_bar_red);
        smoothSeek = (SeekBar) findViewById(R.id.seek_bar_smooth);
        SeekBar whitskinSeekBarSmooth = findViewById(R.id.seek_bar_whitskin);


        // The smooth and white-skin bars share the activity-level callbacks, which only restore
        // the base image when a bar is released at zero.
        smoothSeek.setOnSeekBarChangeListener(this);
        whitskinSeekBarSmooth.setOnSeekBarChangeListener(this);

        // 0 is RecyclerView's HORIZONTAL orientation, giving a single scrolling row of thumbnails.
        LinearLayoutManager horizontalLayoutManger = new LinearLayoutManager(this, 0, false);
        effectsRecycler.setLayoutManager(horizontalLayoutManger);
        effectsAdapter = new BitmapAdapter(getApplicationContext(), effectBitmaps);
        effectsRecycler.setAdapter(effectsAdapter);
        effectsAdapter.listener = this;
        // Starts thumbnail generation at once; the strip fills in while the rest of onCreate
        // continues.
        new LoadEffectsTask().execute();


        // Seven bounce animations, one per tool, each with a listener below that does the tool's
        // work when its bounce starts or ends.
        final Animation animItemNew_red = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animItemNew_smooth = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animItemNew_whiteskin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        final Animation animItemNew_bright = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animItemNew_contrast = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animItemNew_saturation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animItemNew_effects = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_2);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right_2);



        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation);
        new ProgressDialog(this).setMessage("Saving Your Image.....");
        // The picture arrives through a static field of GridBitmaps_Activity2, not through the
        // intent. originalBitmap and currentBitmap start as the same object, and a null value
        // makes the pre-draw pass and the seek bars finish the activity.
        Bitmap sharedBitmap = GridBitmaps_Activity2.sharedBitmap;
        originalBitmap = sharedBitmap;
        currentBitmap = sharedBitmap;
        selectedImageView.setImageBitmap(sharedBitmap);


        // Runs once, just before aspectLayout's first draw, when its size is known. The listener
        // removes itself first so later frames do not resize the capture layout again, and
        // returning true lets that frame draw.
        aspectLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            // sizes the capture layout so the bitmap fits inside the aspect frame
            @Override
            public boolean onPreDraw() {
                aspectLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = aspectLayout.getMeasuredHeight();
                int width = aspectLayout.getMeasuredWidth();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                        height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                if (originalBitmap != null) {
                    float bWidth = originalBitmap.getWidth();
                    float bHeight = originalBitmap.getHeight();
                    int cWidth = aspectLayout.getWidth();
                    int cHeight = aspectLayout.getHeight();
                    Point pt;
                    // One side is larger and the other smaller than the frame. Example: a 1000x500
                    // bitmap in an 800x600 frame is wider than its own height and wider than the
                    // frame, so it becomes 800 wide and 500/1000*800 = 400 high, giving 800x400.
                    if ((bWidth > (float) cWidth && bHeight < (float) cHeight) || (bWidth < (float) cWidth && bHeight > (float) cHeight)) {
                        float ratio = bWidth / bHeight;
                        if (bWidth > bHeight && bWidth > (float) cWidth) {
                            pt = new Point(cWidth, (int) (bHeight / bWidth * (float) cWidth));
                        } else {
                            if (bWidth > (float) cWidth) {
                                cHeight = (int) ((float) cWidth * (bHeight > bWidth ? bHeight / bWidth : ratio));
                            } else {
                                cWidth = (int) ((float) cHeight * ratio);
                            }
                            pt = new Point(cWidth, cHeight);
                        }
                    } else if (bWidth < (float) cWidth && bHeight < (float) cHeight) {
                        float sRatio = bWidth / (float) cWidth;
                        float hRatio = bHeight / (float) cHeight;
                        if (sRatio > hRatio) {
                            cHeight = (int) (bHeight / bWidth * (float) cWidth);
                        } else if (hRatio > sRatio) {
                            cWidth = (int) (bWidth / bHeight * (float) cHeight);
                        } else if (cWidth < cHeight) {
                            cHeight = cWidth;
                        } else {
                            cWidth = cHeight;
                        }
                        pt = new Point(cWidth, cHeight);
                    } else if (bWidth == (float) cWidth && bHeight == (float) cHeight) {
                        pt = new Point(cWidth, cHeight);
                    } else if (bWidth != (float) cWidth && bHeight != (float) cHeight) {
                        // Both sides are larger: the side with the smaller frame-to-bitmap ratio
                        // keeps the frame size. Example: 2000x1000 in 800x600 gives ratios 0.4 and
                        // 0.6, so the width stays 800 and the height becomes 1000/2000*800 = 400.
                        // Equal ratios again give a square of the shorter frame side.
                        if (bWidth > (float) cWidth && bHeight > (float) cHeight) {
                            float sRatio = (float) cWidth / bWidth;
                            float hRatio = (float) cHeight / bHeight;
                            if (sRatio < hRatio) {
                                cHeight = (int) (bHeight / bWidth * (float) cWidth);
                            } else if (hRatio < sRatio) {
                                cWidth = (int) (bWidth / bHeight * (float) cHeight);
                            } else if (cWidth < cHeight) {
                                cHeight = cWidth;
                            } else {
                                cWidth = cHeight;
                            }
                            pt = new Point(cWidth, cHeight);
                        } else if (bWidth < bHeight) {
                            float ratio = bHeight / bWidth;
                            if (cWidth < cHeight) {
                                cHeight = (int) (ratio * (float) cWidth);
                            } else {
                                cWidth = (int) (ratio * (float) cHeight);
                            }
                            pt = new Point(cWidth, cHeight);
                        } else if (bWidth > bHeight) {
                            float ratio = bHeight / bWidth;
                            if (cWidth < cHeight) {
                                cHeight = (int) (ratio * (float) cWidth);
                            } else {
                                cWidth = (int) (ratio * (float) cHeight);
                            }
                            pt = new Point(cWidth, cHeight);
                        } else {
                            if (cWidth >= cHeight) {
                                cWidth = cHeight;
                            }
                            pt = new Point(cWidth, cWidth);
                        }
                    } else if (bWidth == (float) cWidth) {
                        float ratio = bHeight / bWidth;
                        if (bHeight < (float) cHeight) {
                            cHeight = (int) bHeight;
                        } else {
                            cWidth = (int) ((float) cHeight * (bHeight > bWidth ? bWidth / bHeight : ratio));
                        }
                        pt = new Point(cWidth, cHeight);
                    } else {
                        float ratio = bHeight / bWidth;
                        if (bWidth < (float) cWidth) {
                            cWidth = (int) bWidth;
                        } else {
                            cHeight = (int) ((float) cWidth * ratio);
                        }
                        pt = new Point(cWidth, cHeight);
                    }

                    // The computed point becomes captureLayout's width and height, which
                    // createViewBitmap later uses as the pixel size of the saved image.
                    LinearLayout.LayoutParams lpview = new LinearLayout.LayoutParams(pt.x, pt.y);
                    captureLayout.setLayoutParams(lpview);
                    int index = DEFAULT_INDEX;

                }else {
                    // There is no picture to edit, so the screen closes.
                    finish();
                }

                return true;
            }
        });
        // On the saturation bar, touch start snapshots the base, each step redraws from
        // currentBitmap, and release commits the last preview.
        redSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar Seek) {
                currentBitmap = saturatedBitmap;
            }

            @Override
            public void onStartTrackingTouch(SeekBar Seek) {
                // A release without a move then commits the base unchanged.
                saturatedBitmap = currentBitmap;
            }

            @Override
            public void onProgressChanged(SeekBar Seek, int progress, boolean fromUser) {
                redSeek.getProgress();
                // Progress divided by 256 is the value passed to ColorMatrix.setSaturation, where
                // 0 is grayscale and 1 leaves colors unchanged. Progress 128 gives 0.5, colors
                // halfway to gray; values above 256 oversaturate.
                float saturation = (float) redSeek.getProgress() / 256.0F;
                Bitmap bitmap = currentBitmap;
                Bitmap resultBitmap;
                if (bitmap != null) {
                    // The output here is ARGB_8888 whatever the source config; the brightness and
                    // contrast passes copy the source's config instead.
                    resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resultBitmap);
                    Paint paint = new Paint();
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(saturation);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                    paint.setColorFilter(filter);
                    canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                } else {
                    // With no base, the activity finishes and the preview is set to null.
                    finish();
                    resultBitmap = null;
                }
                saturatedBitmap = resultBitmap;
                selectedImageView.setImageBitmap(resultBitmap);
            }
        });
        // Range 0 to 180, set before the listener is attached, so this setProgress does not
        // trigger a render.
        this.brightnessSeek.setMax(180);
        this.brightnessSeek.setProgress(0);
        this.brightnessSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar Seek) {
                currentBitmap = brightnessBitmap;
            }

            @Override
            public void onStartTrackingTouch(SeekBar Seek) {
                // A release without a move then commits the base unchanged.
                brightnessBitmap = currentBitmap;
            }

            @Override
            public void onProgressChanged(SeekBar Seek, int progress, boolean fromUser) {
                Bitmap bitmap = currentBitmap;
                // Integer division happens before the cast, so progress 0 to 180 becomes an offset
                // of 0 to 90 in whole steps, with odd values rounding down: 61 gives 30.
                float brightnessFactor = (float) (brightnessSeek.getProgress() / 2);
                Bitmap resultBitmap;
                if (bitmap != null) {
                    resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(resultBitmap);
                    Paint paint = new Paint();
                    // The color scale stays at identity, and the fifth column adds factor + 1 to
                    // red, green and blue in 0-255 units, clamped at 255. Progress 61 adds 31 to
                    // each channel, and even progress 0 adds 1. Alpha passes through unchanged.
                    ColorMatrix colorMatrix = new ColorMatrix(new float[]{1.0F, 0.0F, 0.0F, 0.0F, brightnessFactor + 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, brightnessFactor + 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, brightnessFactor + 1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                } else {
                    finish();
                    resultBitmap = null;
                }
                brightnessBitmap = resultBitmap;
                selectedImageView.setImageBitmap(brightnessBitmap);
            }
        });
        // Range 0 to 5, set before the listener is attached, so no render runs here.
        seekBarCont.setMax(5);
        seekBarCont.setProgress(0);
        seekBarCont.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar Seek) {
                currentBitmap = contrastBitmap;
            }

            @Override
            public void onStartTrackingTouch(SeekBar Seek) {
                // A release without a move then commits the base unchanged.
                contrastBitmap = currentBitmap;
            }

            @Override
            public void onProgressChanged(SeekBar Seek, int progress, boolean fromUser) {
                Bitmap bitmap = currentBitmap;
                // Uses the callback's progress argument; with contrastFactor 3 this gives c from 0
                // to 5/3.
                float c = (float) progress / contrastFactor;

                Bitmap resultBitmap;
                if (bitmap != null) {
                    resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(resultBitmap);
                    Paint paint = new Paint();
                    // Scaling each channel by c + 1 and shifting by this offset keeps mid-gray
                    // 127.5 fixed while pushing other values apart. Example: progress 3 gives c =
                    // 1, scale 2 and offset -127.5, so 127.5 stays put, 200 becomes 272.5 and
                    // clamps to 255, and 50 becomes -27.5 and clamps to 0. Progress 0 gives scale
                    // 1 and offset 0, the identity.
                    float translate = (-.5f * (c + 1) + .5f) * 255.f;
                    float[] f = new float[]{c + 1, 0, 0, 0, translate, 0, c + 1, 0, 0, translate, 0, 0, c + 1, 0, translate, 0, 0, 0, 1, 0};
                    ColorMatrix colorMatrix = new ColorMatrix(f);
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                } else {
                    finish();
                    resultBitmap = null;
                }
                contrastBitmap = resultBitmap;
                selectedImageView.setImageBitmap(contrastBitmap);
            }
        });

        // Effects tool: as the bounce starts, the thumbnail strip flips between visible and
        // invisible and the seek panels are hidden, so the strip and the sliders are not shown
        // together.
        animItemNew_red.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (effectsRecycler.getVisibility() == View.INVISIBLE) {
                    effectsRecycler.setVisibility(View.VISIBLE);
                } else {
                    effectsRecycler.setVisibility(View.INVISIBLE);
                }
                allSeeks.setVisibility(View.INVISIBLE);
            }
        });


        animItemNew_whiteskin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The white-skin panel toggles only after its bounce has finished.
                toggleWhiteSkin();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Same show-one-panel logic as the toggle methods, written inline for the smooth panel;
        // the other panels are checked in the order contrast, saturation, brightness, white-skin.
        animItemNew_smooth.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (effectsRecycler.getVisibility() == View.VISIBLE) {
                    effectsRecycler.setVisibility(View.INVISIBLE);
                }
                if (allSeeks.getVisibility() == View.INVISIBLE) {
                    allSeeks.setVisibility(View.VISIBLE);
                }
                if (smoothLayout.getVisibility() == View.INVISIBLE) {
                    if (contrastLayout.getVisibility() == View.VISIBLE) {
                        contrastLayout.startAnimation(slideOutAnimation);
                        contrastLayout.setVisibility(View.INVISIBLE);

                    } else if (saturationLayout.getVisibility() == View.VISIBLE) {
                        saturationLayout.startAnimation(slideOutAnimation);
                        saturationLayout.setVisibility(View.INVISIBLE);


                    } else if (brightnessLayout.getVisibility() == View.VISIBLE) {
                        brightnessLayout.startAnimation(slideOutAnimation);
                        brightnessLayout.setVisibility(View.INVISIBLE);


                    } else if (whiteSkinLayout.getVisibility() == View.VISIBLE) {
                        whiteSkinLayout.startAnimation(slideOutAnimation);
                        whiteSkinLayout.setVisibility(View.INVISIBLE);

                    }
                    smoothLayout.startAnimation(slideInAnimation);
                    smoothLayout.setVisibility(View.VISIBLE);
                } else {

                    smoothLayout.startAnimation(slideOutAnimation);
                    smoothLayout.setVisibility(View.INVISIBLE);

                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        // The brightness, contrast and saturation tools each run their toggle method when the
        // bounce ends.
        animItemNew_bright.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                toggleBrightness();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        animItemNew_contrast.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                toggleContrast();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        animItemNew_saturation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                toggleSaturation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });


        // Writes the rendered capture layout as a PNG into a photo folder, on external storage
        // when its state is mounted and in the app's files folder otherwise. This callback runs on
        // the UI thread, so rendering, encoding and writing all happen there.
        animItemNew_effects.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Bitmap bitmap = Bitmap.createBitmap(createViewBitmap(captureLayout));
                String root = Environment.getExternalStorageState().equals("mounted") ? Environment.getExternalStorageDirectory().getAbsolutePath() : getFilesDir().getAbsolutePath();
                photoDir = new File(root + "/girl makeup" + "/photo");
                photoDir.mkdirs();
                // Random suffix from 0 to 9999; an existing file of that name is replaced.
                String name = "LovePhotoFrames-" + new Random().nextInt(10000) + ".png";
                savedFile = new File(photoDir, name);
                if (savedFile.exists()) {
                    savedFile.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(savedFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e5) {
                    // Errors are only printed, and the scan below runs whether or not the write
                    // succeeded.
                    e5.printStackTrace();
                }
                MediaScannerConnection.scanFile(ImageCropActivity.this, new String[]{savedFile.toString()}, null, new ImageScanCallback(ImageCropActivity.this));
                savedFile.toString();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Shared release handler for the smooth and white-skin bars: releasing at zero puts the
     * committed base back on screen, and any other value leaves the view as it is.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() == 0) {
            selectedImageView.setImageBitmap(currentBitmap);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }


    /**
     * Shows or hides the brightness panel. Showing first hides the thumbnail strip, reveals the
     * panel container and slides out whichever other panel is visible. The else-if chain hides
     * only the first match, in the order contrast, saturation, smooth, white-skin, so it assumes
     * at most one panel is visible at a time.
     */
    public void toggleBrightness() {
        if (effectsRecycler.getVisibility() == View.VISIBLE) {
            effectsRecycler.setVisibility(View.INVISIBLE);
        }
        if (allSeeks.getVisibility() == View.INVISIBLE) {
            allSeeks.setVisibility(View.VISIBLE);
        }
        if (brightnessLayout.getVisibility() == View.INVISIBLE) {
            if (contrastLayout.getVisibility() == View.VISIBLE) {
                contrastLayout.startAnimation(slideOutAnimation);
                contrastLayout.setVisibility(View.INVISIBLE);

            } else if (saturationLayout.getVisibility() == View.VISIBLE) {
                saturationLayout.startAnimation(slideOutAnimation);
                saturationLayout.setVisibility(View.INVISIBLE);


            } else if (smoothLayout.getVisibility() == View.VISIBLE) {
                smoothLayout.startAnimation(slideOutAnimation);
                smoothLayout.setVisibility(View.INVISIBLE);


            } else if (whiteSkinLayout.getVisibility() == View.VISIBLE) {
                whiteSkinLayout.startAnimation(slideOutAnimation);
                whiteSkinLayout.setVisibility(View.INVISIBLE);

            }
            brightnessLayout.startAnimation(slideInAnimation);
            brightnessLayout.setVisibility(View.VISIBLE);
        } else {
            brightnessLayout.startAnimation(slideOutAnimation);
            brightnessLayout.setVisibility(View.INVISIBLE);


        }
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size: the background drawable, or
     * white when there is none, is painted first, then the view draws itself on top. The view must
     * already be laid out, since a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgrnd = v.getBackground();
        if (bgrnd != null) {
            bgrnd.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bitmap;
    }


    /**
     * Same pattern as toggleBrightness for the contrast panel; the other panels are checked in the
     * order brightness, saturation, smooth, white-skin.
     */
    public void toggleContrast() {

        if (effectsRecycler.getVisibility() == View.VISIBLE) {
            effectsRecycler.setVisibility(View.INVISIBLE);
        }
        if (allSeeks.getVisibility() == View.INVISIBLE) {
            allSeeks.setVisibility(View.VISIBLE);
        }
        if (contrastLayout.getVisibility() == View.INVISIBLE) {
            if (brightnessLayout.getVisibility() == View.VISIBLE) {
                brightnessLayout.startAnimation(slideOutAnimation);
                brightnessLayout.setVisibility(View.INVISIBLE);

            } else if (saturationLayout.getVisibility() == View.VISIBLE) {
                saturationLayout.startAnimation(slideOutAnimation);
                saturationLayout.setVisibility(View.INVISIBLE);


            } else if (smoothLayout.getVisibility() == View.VISIBLE) {
                smoothLayout.startAnimation(slideOutAnimation);
                smoothLayout.setVisibility(View.INVISIBLE);


            } else if (whiteSkinLayout.getVisibility() == View.VISIBLE) {
                whiteSkinLayout.startAnimation(slideOutAnimation);
                whiteSkinLayout.setVisibility(View.INVISIBLE);

            }
            contrastLayout.startAnimation(slideInAnimation);
            contrastLayout.setVisibility(View.VISIBLE);
        } else {
            contrastLayout.startAnimation(slideOutAnimation);
            contrastLayout.setVisibility(View.INVISIBLE);


        }
    }

    /**
     * Same pattern for the saturation panel, checking brightness, contrast, smooth and then
     * white-skin.
     */
    public void toggleSaturation() {

        if (effectsRecycler.getVisibility() == View.VISIBLE) {
            effectsRecycler.setVisibility(View.INVISIBLE);
        }
        if (allSeeks.getVisibility() == View.INVISIBLE) {
            allSeeks.setVisibility(View.VISIBLE);
        }
        if (saturationLayout.getVisibility() == View.INVISIBLE) {
            if (brightnessLayout.getVisibility() == View.VISIBLE) {
                brightnessLayout.startAnimation(slideOutAnimation);
                brightnessLayout.setVisibility(View.INVISIBLE);

            } else if (contrastLayout.getVisibility() == View.VISIBLE) {
                contrastLayout.startAnimation(slideOutAnimation);
                contrastLayout.setVisibility(View.INVISIBLE);


            } else if (smoothLayout.getVisibility() == View.VISIBLE) {
                smoothLayout.startAnimation(slideOutAnimation);
                smoothLayout.setVisibility(View.INVISIBLE);


            } else if (whiteSkinLayout.getVisibility() == View.VISIBLE) {
                whiteSkinLayout.startAnimation(slideOutAnimation);
                whiteSkinLayout.setVisibility(View.INVISIBLE);

            }


            saturationLayout.startAnimation(slideInAnimation);
            saturationLayout.setVisibility(View.VISIBLE);
        } else {
            saturationLayout.startAnimation(slideOutAnimation);
            saturationLayout.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * Same pattern for the white-skin panel, checking contrast, saturation, brightness and then
     * smooth.
     */
    public void toggleWhiteSkin() {
        if (effectsRecycler.getVisibility() == View.VISIBLE)
            effectsRecycler.setVisibility(View.INVISIBLE);
        if (allSeeks.getVisibility() == View.INVISIBLE)
            allSeeks.setVisibility(View.VISIBLE);
        if (whiteSkinLayout.getVisibility() == View.INVISIBLE) {
            if (contrastLayout.getVisibility() == View.VISIBLE) {
                contrastLayout.startAnimation(slideOutAnimation);
                contrastLayout.setVisibility(View.INVISIBLE);

            } else if (saturationLayout.getVisibility() == View.VISIBLE) {
                saturationLayout.startAnimation(slideOutAnimation);
                saturationLayout.setVisibility(View.INVISIBLE);

            } else if (brightnessLayout.getVisibility() == View.VISIBLE) {
                brightnessLayout.startAnimation(slideOutAnimation);
                brightnessLayout.setVisibility(View.INVISIBLE);


            } else if (smoothLayout.getVisibility() == View.VISIBLE) {
                smoothLayout.startAnimation(slideOutAnimation);
                smoothLayout.setVisibility(View.INVISIBLE);

            }


            whiteSkinLayout.startAnimation(slideInAnimation);
            whiteSkinLayout.setVisibility(View.VISIBLE);
        } else {
            whiteSkinLayout.startAnimation(slideOutAnimation);
            whiteSkinLayout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Back first closes the thumbnail strip if it is open. A press with the strip hidden finishes
     * without setting a result, so the caller sees RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (effectsRecycler.getVisibility() == View.VISIBLE) {
            effectsRecycler.setVisibility(View.INVISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every pager position inflates the same fixed layout; the pager gives the TabLayout one tab
     * per page, and each instance carries its position in the "pos" argument.
     */
    public static class PlaceholderFragment extends Fragment {
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.dummy1, container, false);
            return rootView;
        }
    }

    /**
     * Serves the fragments that onCreate adds to its list. The list must be filled before
     * setAdapter, because the count comes from its size and the tabs are created from that count.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }

    /**
     * Builds filter thumbnails 1 to 30 from defaultBitmap on a worker thread, posts each one to
     * the UI thread as soon as it is ready, and refreshes the adapter once all are done.
     */
    public class LoadEffectsTask extends AsyncTask<Void, Void, Void> {
        public final ImageCropActivity activity = ImageCropActivity.this;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 1; i < 31; ++i) {
                Bitmap bitmap = PhotoFilters.applyFilter(i, defaultBitmap);
                // The adapter's list changes only on the UI thread.
                runOnUiThread(() -> effectBitmaps.add(bitmap));
                // Queued behind the add above on the UI thread, so it runs after that thumbnail is
                // in the list; the runnable receives this task.
                runOnUiThread(new CropTaskRunnable(this));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void vVoid) {
            super.onPostExecute(vVoid);
            // Delivered on the UI thread after all the per-thumbnail runnables queued above, so
            // the full list of 30 is present when the adapter refreshes.
            effectsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies filter index + 1 to the given bitmap off the UI thread, matching the strip, where
     * position p shows filter p + 1: position 4 applies filter 5. The result is only displayed;
     * currentBitmap and the slider previews keep their values, so a later slider drag renders from
     * currentBitmap again.
     */
    public class ApplyFilterTask extends AsyncTask<Bitmap, Void, Bitmap> {

        public int index;
        public Dialog progressDialog;
        public Bitmap bitmap;

        public ApplyFilterTask(int index, Bitmap bitmap) {
            this.index = (index + 1);
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = MediaUtils.createLoadingDialog(ImageCropActivity.this, "Loading");
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return PhotoFilters.applyFilter(index, bitmap);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap1) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            selectedImageView.setImageBitmap(bitmap1);
        }
    }
}
