/*
 * Previews a slideshow built from the photos in MyApplication.pendingItems, with music, and
 * records it to an MP4. onCreate resets shared state in MyApplication and MediaUtils and copies
 * the first bundled ringtone to a temp file as the default music. It then starts BitmapLoadTask,
 * which turns each photo into a blurred, fitted slide bitmap appended to frameBitmaps, while a 100
 * ms poller adds an ImageFrameOverlay once enough slides exist. PlaybackController ticks
 * advanceFrame on playbackHandler to move the seek bar, time labels and music, and the seek bar
 * and duration slider feed positions and seconds-per-slide back into the overlays. The done button
 * waits until every slide is loaded, snapshots the capture layout, loops short music through
 * MergeFilesTask and starts a FrameRecorder; onFileReady then registers the result in MediaStore
 * and plays it.
 */
package com.fentario.lovevideomaker.slideshow.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentario.lovevideomaker.MainLaunchPage;
import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.Select_Sticker;
import com.fentario.lovevideomaker.Splash_Activity;
import com.fentario.lovevideomaker.Text_Activity2;
import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;
import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.xiaopo.flying.sticker.BitmapSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xw.repo.BubbleSeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bumptech.glide.util.Util;

import app.ui.EffectType;
import app.ui.ImageFrameOverlay;
import app.ui.MediaUtils;
import app.ui.RecorderThreadHolder;
import app.ui.Ringtone;
import app.ui.RingtoneLoader;
import app.ui.SecondaryCounter;
import app.effects.ThemeAdapter;
import app.effects.ThemeListAdapter;
import app.callbacks.FileCallback;
import video.app.ui.encoder.FrameRecorder;
import app.listeners.AlertDismissListener;
import app.listeners.CancelDialogListener;
import app.listeners.ConfirmDismissListener;
import app.listeners.DismissDialogListener;
import app.listeners.LoadingToastListener;
import app.listeners.MergeFilesTask;
import app.listeners.OpenAppSettingsListener;
import app.listeners.OpenMusicAction;
import app.listeners.PermissionResultCallback;
import app.listeners.PlayVideoRunnable;
import app.listeners.RequestAudioPermissionListener;
import app.listeners.RequestStoragePermissionListener;
import app.listeners.ResetAndStartListener;
import app.listeners.SecondaryProgressUpdater;
import app.listeners.ShowControlsListener;
import app.listeners.StickerModeClickListener;
import app.listeners.SwitchPanelsListener;
import app.listeners.TextModeClickListener;
import app.listeners.TogglePanelsListener;
import app.util.PhotoFilters;
import ads.media.ImageData;
import ads.media.RingtoneInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Video_preview_activity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BubbleSeekBar.OnProgressChangedListener, ThemeListAdapter.ThemeListListener, FileCallback {
    public static final int DEFAULT_POSITION = 0;
    /** Counts per slide in the preview overlays and the recording. */
    public static final int EXPORT_FRAME_COUNT = ImageFrameOverlay.FRAMES_PER_SLIDE;
    public Context context = this;
    public File videoFile;
    public ImageView loadingAnimView;
    public MyApplication app;
    public ImageView ivFrame;
    /**
     * Set in onCreate to the MyApplication.pendingItems reference itself, so the load task, the
     * time labels and the export poller all count against that same list.
     */
    public ArrayList<ImageData> imageItems;
    /**
     * Built with the activity; its run method reposts itself on playbackHandler while not paused,
     * which makes it the clock of the preview.
     */
    public PlaybackController playbackController = new PlaybackController();
    /**
     * Seconds each slide is shown. It starts at 2.0, is copied from app.zoomLevel in onCreate and
     * is changed by the duration slider; it sets both the tick delay (times 50 ms) and the time
     * labels.
     */
    public float secondsPerFrame = 2.0f;
    public String logTag = "galaxy";
    /**
     * Advanced by one on each tick in advanceFrame and overwritten with the raw seek bar progress
     * whenever the seek bar reports a change, so it serves both as a tick count and as a seek bar
     * position.
     */
    public int frameIndex = 0;
    /**
     * Both handlers are created with the activity on the UI thread, so their runnables run there:
     * this one carries the preview ticks, creationHandler the export poller.
     */
    public Handler playbackHandler = new Handler();
    public Handler creationHandler = new Handler();
    public RelativeLayout loadingLayout;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, advanceFrame leaves
     * the seek bar position alone and onProgressChanged clamps the thumb and seeks the music.
     */
    public boolean userSeeking = false;
    public BitmapLoadTask bitmapLoadTask;
    /**
     * Written by the background load task and read by the 100 ms poller started in onCreate, which
     * clears it again when it adds the overlay.
     */
    public boolean bitmapsReady;
    /**
     * Guards onFileReady so the MediaStore insert and the hand-off to playback happen only on the
     * first call.
     */
    public boolean saved;
    public LinearLayout progressLayout;
    public TextView progressText;
    /**
     * Picks the overlay createVideo records from: 1 for primaryOverlay, 2 for secondaryOverlay;
     * any other value starts no recorder.
     */
    public int outputMode = 1;
    public CardView doneCard;
    /**
     * Set when the done button's animation ends and not cleared in this class; while true,
     * advanceFrame and resumePlayback do not start the music.
     */
    public boolean exporting = false;
    public SecondaryCounter secondaryOverlay;
    public ImageFrameOverlay primaryOverlay;
    public TextView statusText;
    public ImageView previewImage;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Passed to ThemeAdapter as the frame picker's choices; index 0 is the no-frame drawable.
     */
    public int[] frameResIds = {R.drawable.frame_none, R.drawable.f1, R.drawable.f2, R.drawable.f3,
            R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7,
            R.drawable.f8, R.drawable.f9, R.drawable.f10
    };
    /**
     * Holds the same ids in the same order as frameResIds.
     */
    public int[] frameDrawables = {R.drawable.frame_none, R.drawable.f1, R.drawable.f2, R.drawable.f3,
            R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7,
            R.drawable.f8, R.drawable.f9, R.drawable.f10
    };
    public LinearLayout loaderLayout;
    public ImageView rotatingImage;
    public TextView currentTimeText;
    public TextView endTimeText;
    public SeekBar playSeekBar;
    public ImageView playPauseButton;
    /**
     * Filled one slide at a time by BitmapLoadTask and given to ImageFrameOverlay while it may
     * still be growing; its size against pendingItems tells the export poller that loading is
     * done.
     */
    public ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    public int pendingFrames;
    /**
     * Kept in a field so the exit dialog can remove it from creationHandler before the activity
     * finishes.
     */
    public Runnable creationChecker;
    public TextView toolbarText;
    /**
     * Read from MyApplication.instance when the activity object is built, so that instance has to
     * exist before this screen is created.
     */
    public GalaxyAdsUtils adsUtils = MyApplication.instance.adsUtils;
    public List<Ringtone> themes;
    public RecyclerView themesRecycler;
    public RecyclerView framesRecycler;
    public LinearLayout timeSeekbarLayout;
    public BubbleSeekBar durationSeekBar;
    public RelativeLayout centerLayout;
    public RelativeLayout captureLayout;
    public RelativeLayout viewPagerLayout;
    public StickerView stickerView;
    public RecorderThreadHolder videoCreator;
    public String musicPath;
    public MediaPlayer musicPlayer;
    public File tempDir;
    public RequestManager glideManager;
    /**
     * Supplies the context for the permission and settings dialogs.
     */
    public WeakReference<Video_preview_activity> activityRef = new WeakReference<>(this);
    /**
     * Registered in a field initializer, so registration happens before the activity is started,
     * as registerForActivityResult requires; the grant or denial is handled by
     * PermissionResultCallback.
     */
    public androidx.activity.result.ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this));

    public void dummy(View view) {
    }

    /**
     * Builds a RingtoneInfo for the given audio path and installs it as app.callback; the duration
     * comes from getMediaDuration, so an unreadable file is stored with duration 0. The next
     * prepareMusicPlayer call picks this track up.
     */
    public void setMusic(String photoPath) {
        RingtoneInfo callback = new RingtoneInfo();
        callback.path = photoPath;
        callback.duration = getMediaDuration(this, new File(photoPath));
        callback.title = "temp";
        MyApplication.instance.callback = callback;
    }


    /**
     * Hides the sticker border and deselects the current sticker; it runs just before the export
     * snapshot, and does nothing when the sticker view is absent.
     */
    public void clearStickerFocus() {
        if (this.stickerView != null) {
            this.stickerView.showBorder = false;
            this.stickerView.invalidate();
            this.stickerView.clearCurrentSticker();
        }
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss once there is at least one full hour. Anything
     * under 1000, negatives included, gives 00:00. For 3725000: 3725 s, hours 1, seconds 3725 - (2
     * * 60 + 3600) = 5, minutes 125 / 60 = 2, so 01:02:05.
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long millis) {
        Integer integer0 = 0;
        if (millis < 1000) {
            return String.format("%02d:%02d", integer0, integer0);
        }
        long duration = millis / 1000;
        long hours = duration / 3600;
        long seconds = duration - ((duration - hours * 3600) / 60 * 60 + hours * 3600);
        long minutes = (duration % 3600) / 60;

        return hours == 0
                ? String.format("%02d:%02d", minutes, seconds)
                : String.format(
                "%02d:%02d:%02d", hours, minutes, seconds);

    }

    /**
     * Returns a media length in milliseconds by preparing a throwaway MediaPlayer on the source;
     * any failure, including an unreadable file, yields 0 rather than an exception.
     */
    public static long getMediaDuration(Context context, Object mediaId) {
        long duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // The exact runtime class picks the source: an Integer is a raw resource id, a String
            // a path and a File its absolute path. Any other type sets no source, so prepare
            // throws and the result is 0.
            if (mediaId.getClass() == Integer.class) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd((Integer) mediaId);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (mediaId.getClass() == String.class) {
                mediaPlayer.setDataSource((String) mediaId);
            } else if (mediaId.getClass() == File.class) {
                mediaPlayer.setDataSource(((File) mediaId).getAbsolutePath());
            }
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            // unreadable media counts as zero length
            duration = 0;
        } finally {
            // Released in finally so the probe player is freed whether or not prepare succeeded.
            mediaPlayer.release();
        }
        return duration;
    }

    /**
     * One preview tick: it may start the music, then advances frameIndex, moves the seek bar and
     * refreshes both time labels. It is synchronized, and every exception inside it, including an
     * empty path list, is caught and dropped, so a failed tick leaves the screen as it was.
     */
    public synchronized void advanceFrame() {
        try {
            // The music starts here only after the first tick, only while loaderLayout is visible
            // and only when not exporting.
            if (this.frameIndex > 0 && this.loaderLayout.getVisibility() == View.VISIBLE && this.musicPlayer != null && !this.musicPlayer.isPlaying() && !this.exporting) {
                this.musicPlayer.start();
            }
            // Only positions below the secondary progress, the part of the timeline whose slides
            // are loaded, move forward; beyond it the tick changes nothing and playback stalls
            // until more slides arrive.
            if (this.playSeekBar.getProgress() < this.playSeekBar.getSecondaryProgress()) {
                // Wraps the index into the loaded paths; an empty selectedPaths makes this modulo
                // throw, which the catch below swallows.
                this.frameIndex %= app.selectedPaths.size();
                glideManager.asBitmap().load((String) app.selectedPaths.get(this.frameIndex))
                        .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new BitmapTarget());
                this.frameIndex++;
                if (!this.userSeeking) {
                    this.playSeekBar.setProgress(this.frameIndex);
                }
                // Thirty ticks make up one slide, so the elapsed seconds are frameIndex / 30 *
                // secondsPerFrame: 90 ticks at 2.0 give 6 s, shown as 00:06.
                int duration = (int) ((((float) this.frameIndex) / 30.0f) * this.secondsPerFrame);
                this.currentTimeText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
                // The end time counts slide gaps, not slides: 6 images at 2.0 seconds give 5 * 2 =
                // 10, shown as 00:10.
                int endTime = (int) (((float) (this.imageItems.size() - 1)) * this.secondsPerFrame);
                this.endTimeText.setText(String.format("%02d:%02d", endTime / 60, endTime % 60));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Duration slider handler: applies a new seconds-per-slide value to the timeline, the music
     * and both overlays.
     */
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // An unchanged value skips all work, so repeated callbacks for the same slider position
        // rebuild nothing.
        if (this.secondsPerFrame != progressFloat) {
            // secondsPerFrame, app.zoomLevel and both overlays all get the exact value.
            this.secondsPerFrame = progressFloat;
            this.app.zoomLevel = progressFloat;
            // The seekbar is in milliseconds: 6 images at 3 seconds give 5 * 3 * 1000 = 15000, and
            // 3 images at 2.5 seconds give 5000.
            long dur = (long) ((this.imageItems.size() - 1) * this.secondsPerFrame * 1000L);
            String formatedTime = formatDuration(dur);
            this.playSeekBar.setMax((int) dur);
            this.endTimeText.setText(formatedTime);
            // The music player is rebuilt and playback resumed, so the track restarts from its
            // beginning under the new timing.
            this.prepareMusicPlayer();
            this.playbackController.resumePlayback();
            // The loaded part of the timeline uses the number of slide bitmaps, not the number of
            // images: 4 loaded slides at 2.0 seconds give 3 * 2.0 * 1000 = 6000.
            int scondprog = (int) (((float) (this.frameBitmaps.size() - 1)) * MyApplication.instance.zoomLevel * 1000.0f);
            this.playSeekBar.setSecondaryProgress(scondprog);
            if (this.primaryOverlay != null) {
                this.primaryOverlay.setFrameRate(progressFloat);
            }
            if (this.secondaryOverlay != null) {
                this.secondaryOverlay.setFrameRate(progressFloat);
            }
        }
    }

    /**
     * Makes sure the app may read audio before opening the music picker: READ_MEDIA_AUDIO on
     * Android 13 and later, WRITE_EXTERNAL_STORAGE before. Granted access goes straight to
     * showAdThenPickAudio; otherwise a rationale dialog or the system prompt is shown.
     */
    public void checkAudioPermission() {
        // Check if the Android Version is Tiramisu or more
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check if audio permission is granted
            if (androidx.core.content.ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.READ_MEDIA_AUDIO) == 0) {
                showAdThenPickAudio();
            } else {
                // Check if permission should be requested
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO))
                    new AlertDialog.Builder(activityRef.get())
                            .setTitle("Permission")
                            .setMessage("Permissions is Required to Read Audios")
                            .setPositiveButton("Yes", new RequestAudioPermissionListener(this))
                            .setNegativeButton("No", AlertDismissListener.INSTANCE)
                            .show();
                else {
                    // With no rationale to show, the system prompt opens directly and its outcome
                    // reaches PermissionResultCallback.
                    permissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO, null);
                }
            }
        } else {
            // Check if storage permission is granted
            if (androidx.core.content.ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                showAdThenPickAudio();
            } else {
                // Check if permission should be requested
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    new AlertDialog.Builder(activityRef.get())
                            .setTitle("Permission")
                            .setMessage("Permissions is Required to Use Audios")
                            .setPositiveButton("Yes", new RequestStoragePermissionListener(this))
                            .setNegativeButton("No", ConfirmDismissListener.INSTANCE)
                            .show();
                else {
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
                }
            }
        }
    }

    /**
     * Replaces musicPlayer with a looping player for app.callback. When callback is null nothing
     * changes and any existing player stays as it is.
     */
    public void prepareMusicPlayer() {
        RingtoneInfo callback = app.callback;

        if (callback != null) {
            // The player it replaces is released, so only one plays.
            if (this.musicPlayer != null) {
                this.musicPlayer.release();
            }
            // MediaPlayer.create returns null when the source cannot be opened; looping is then
            // skipped, musicPlayer stays null and the prepare call below throws into the catch.
            this.musicPlayer = MediaPlayer.create(this, Uri.parse(callback.path));
            if (this.musicPlayer != null) {
                this.musicPlayer.setLooping(true);
            }
            try {
                // Any exception from prepare is printed and ignored, and the player created above
                // is kept.
                this.musicPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts recording the slideshow: arms the chosen overlay for recording, gives it the current
     * music path and a new FrameRecorder, starts the encoder and redraws the overlay so frames
     * begin to flow.
     */
    public void createVideo() {
        // The file name carries the current time to the second with English month names, so two
        // exports within the same second would share a name.
        String date = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        File outputFile = new File(MediaUtils.appDir, "video_" + date + ".mp4");
        outputFile.getAbsolutePath();

        if (outputMode == 1) {
            if (primaryOverlay != null) {
                // The overlay is unpaused, flagged as recording and its frame counters reset
                // before the encoder is attached.
                primaryOverlay.paused = false;
                primaryOverlay.recording = true;
                primaryOverlay.frameCounter = 0;
                primaryOverlay.lastFrame = -1;
                RingtoneInfo callback = MyApplication.instance.callback;
                if (callback != null) {
                    primaryOverlay.audioPath = callback.path;
                }
                // The output size is passed as maxHeight then maxWidth, the same order this class
                // uses for the slide bitmaps; the frame rate is 30 divided by seconds per image,
                // so 2.0 seconds give 15.
                primaryOverlay.encoder = new FrameRecorder(
                        primaryOverlay.frameWidth,
                        primaryOverlay.frameHeight,
                        MyApplication.maxHeight,
                        MyApplication.maxWidth,
                        30.0f / primaryOverlay.secondsPerImage
                );
                // Slide gaps times seconds per slide, the same end time advanceFrame shows: 6
                // images at 2.0 give 10.
                int secondaryProgressMs = (int) ((MyApplication.pendingItems.size() - 1) * MyApplication.instance.zoomLevel);
                primaryOverlay.encoder.start(primaryOverlay.audioPath, secondaryProgressMs);
                primaryOverlay.invalidate();
            }
        } else if (outputMode == 2) {
            if (secondaryOverlay != null) {
                secondaryOverlay.paused = false;
                secondaryOverlay.recording = true;
                secondaryOverlay.frameCounter = 0;
                secondaryOverlay.lastFrame = -1;
                RingtoneInfo callback = MyApplication.instance.callback;
                if (callback != null) {
                    secondaryOverlay.audioPath = callback.path;
                }
                secondaryOverlay.encoder = new FrameRecorder(
                        secondaryOverlay.frameWidth,
                        secondaryOverlay.frameHeight,
                        MyApplication.maxHeight,
                        MyApplication.maxWidth,
                        30.0f / secondaryOverlay.secondsPerImage);

                int secondaryProgressMs = (int) ((MyApplication.pendingItems.size() - 1) * MyApplication.instance.zoomLevel);
                secondaryOverlay.encoder.start(secondaryOverlay.audioPath, secondaryProgressMs);
                secondaryOverlay.invalidate();
            }
        }
        // The pause icon is shown even when outputMode matches neither overlay and nothing
        // records.
        playPauseButton.setImageResource(R.drawable.ic_round_pause);
    }

    /**
     * Handles results of the screens this activity launches, keyed by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 restarts the preview from the first tick with a freshly built player for
        // whatever app.callback now holds, whatever the result code.
        if (requestCode == 101) {
            this.frameIndex = 0;
            prepareMusicPlayer();
            playbackController.resumePlayback();
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            {
                // Code 333 with RESULT_OK adds the bitmap left in Select_Sticker's static field as
                // a new sticker, with the border kept hidden.
                Bitmap bitmap = Select_Sticker.bitmap;
                stickerView.showBorder = false;
                stickerView.invalidate();
                BitmapSticker sticker = new BitmapSticker(bitmap);
                stickerView.addSticker(sticker, "stickerSymbol");
                stickerView.showBorder = false;
                stickerView.invalidate();


            }
        } else if (requestCode == 1101) {
            if (resultCode == RESULT_OK) {
                // Code 1101 builds a text sticker from the styled text left in
                // Text_Activity2.maintext, but only when the result extras carry text set to true.
                if (data.getExtras().getBoolean("text")) {
                    TextSticker sticker = new TextSticker(this);
                    sticker.text = Text_Activity2.maintext.getText();

                    // A text shader wins over a shadow: the shadow layer is copied only when there
                    // is no shader and the shadow radius is non-zero.
                    if (Text_Activity2.maintext.getPaint().getShader() != null) {
                        Shader textShader = Text_Activity2.maintext.getPaint().getShader();
                        sticker.textPaint.setShader(textShader);
                    } else if (Text_Activity2.maintext.getShadowRadius() != 0) {
                        int textShadowColor = Text_Activity2.maintext.getShadowColor();
                        float textShadowDx = Text_Activity2.maintext.getShadowDx();
                        float textShadowDy = Text_Activity2.maintext.getShadowDy();
                        float textShadowRadius = Text_Activity2.maintext.getShadowRadius();
                        sticker.textPaint.setShadowLayer(textShadowRadius, textShadowDx, textShadowDy, textShadowColor);
                    }

                    // Stroke width, stroke color, fill color and typeface are copied onto both the
                    // fill and stroke paints so the outline matches the text.
                    float textStrokeWidth = Text_Activity2.maintext.getStrokeWidth();
                    sticker.strokeWidth = textStrokeWidth;
                    sticker.strokePaint.setStrokeWidth(textStrokeWidth);

                    int textStrokeColor = Text_Activity2.maintext.getStrokeColor();
                    sticker.strokeColor = textStrokeColor;
                    sticker.strokePaint.setColor(textStrokeColor);

                    int textColor = Text_Activity2.maintext.getColor();
                    sticker.textPaint.setColor(textColor);

                    Typeface textTypeface = Text_Activity2.maintext.getTypeface();
                    sticker.textPaint.setTypeface(textTypeface);
                    sticker.strokePaint.setTypeface(textTypeface);

                    stickerView.constrained = true;
                    stickerView.postInvalidate();

                    stickerView.setAlpha(Text_Activity2.maintext.getAlpha());

                    // The text is sized before the sticker is added, so it is placed with its
                    // final bounds.
                    sticker.resizeText();
                    stickerView.addSticker(sticker, "text");
                    stickerView.showBorder = false;
                    stickerView.invalidate();

                }
            }

        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.video_clicker) {
            return;
        }
        // While loaderLayout is showing, taps change nothing.
        if (this.loaderLayout.getVisibility() != View.VISIBLE) {
            if (this.playbackController.paused) {
                this.playbackController.resumePlayback();
            } else {
                this.playbackController.pausePlayback();
            }
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        this.app = MyApplication.instance;
        // Shared state is reset before super.onCreate: the loaded path list is emptied, temp files
        // are deleted and music and slide timing return to their defaults.
        app.selectedPaths.clear();
        File tempFolder = MediaUtils.tempDir;
        if (tempFolder.exists()) {
            MediaUtils.deleteRecursive(tempFolder);
        }

        MyApplication.effectType = EffectType.Shine;
        this.app.callback = null;
        // Matches the 2.0 that durationSeekBar is given further down, so slider and timeline start
        // in agreement.
        this.app.zoomLevel = 2.0f;

        super.onCreate(bundle);
        setContentView(R.layout.videomaker_activity_preview);

        // Keeps the screen on for the whole preview and export.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stays true while this activity lives; onDestroy clears it, and the export poller
        // finishes the activity instead of recording when it finds it false.
        MediaUtils.busy = true;


        this.progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        this.loadingAnimView = (ImageView) findViewById(R.id.avi);
        this.progressText = (TextView) findViewById(R.id.textview);

        this.statusText = (TextView) findViewById(R.id.textview2);
        stickerView = findViewById(R.id.sticker_view);
        stickerView.showBorder = false;
        stickerView.invalidate();

        Typeface tf = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");

        toolbarText = (TextView) findViewById(R.id.toolbarText1);
        toolbarText.setTypeface(tf);

        TextView textSticker = (TextView) findViewById(R.id.text_sticker);
        TextView labelText = (TextView) findViewById(R.id.text_text);
        TextView textBg = (TextView) findViewById(R.id.text_time);
        TextView btnMusic = (TextView) findViewById(R.id.text_music);
        TextView textFrame = (TextView) findViewById(R.id.text_frame);
        TextView textTheme = (TextView) findViewById(R.id.text_theme);


        textSticker.setTypeface(tf);
        labelText.setTypeface(tf);
        textBg.setTypeface(tf);
        btnMusic.setTypeface(tf);
        textFrame.setTypeface(tf);
        textTheme.setTypeface(tf);

        stickerView.setEditInterface(new StickerView.EditInterface() {
            @Override
            public void onEdit(boolean b, Sticker sticker) {
                if (b) {
                    if (stickerView.getStickerCount() != 0) {
                        boolean boo = sticker instanceof TextSticker;
                    }
                }
            }
        });

        this.themes = RingtoneLoader.loadRingtones(this);


        // Cleared so a snapshot left from an earlier export is not reused; the done flow stores a
        // new one.
        MyApplication.cachedBitmap = null;

        this.loaderLayout = (LinearLayout) findViewById(R.id.flLoader);
        rotatingImage = (ImageView) findViewById(R.id.imageview);

        Animation rotation1 = AnimationUtils.loadAnimation(Video_preview_activity.this, R.anim.roation);
        rotatingImage.startAnimation(rotation1);

        this.previewImage = (ImageView) findViewById(R.id.previewImageView1);

        this.playSeekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        this.endTimeText = (TextView) findViewById(R.id.tvEndTime);
        this.currentTimeText = (TextView) findViewById(R.id.tvTime);
        this.playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
        this.ivFrame = (ImageView) findViewById(R.id.ivFrame);
        this.viewPagerLayout = (RelativeLayout) findViewById(R.id.view_pager_rel_layout);
        // Full width, a height of Splash_Activity.scaledHeight, and aligned to the parent bottom
        // (rule 12 with value -1 is ALIGN_PARENT_BOTTOM set to true).
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, (int) Splash_Activity.scaledHeight);
        rlp.addRule(12, -1);
        this.viewPagerLayout.setLayoutParams(rlp);


        File _tempDir = MediaUtils.tempAudioDir;
        _tempDir.mkdirs();
        // Check if the temp audio file exists
        File temp = new File(_tempDir, "temp.mp4");
        // A leftover copy is removed so the asset is written fresh.
        if (temp.exists()) {
            MediaUtils.deleteRecursive(temp);
        }
        // The first loaded ringtone becomes the default music; the themes list has to hold at
        // least one entry here, since this lookup sits outside the try.
        String audio = "ringtones/" + this.themes.get(0).path;
        try {
            InputStream in = getAssets().open(audio);
            FileOutputStream out = new FileOutputStream(temp);

            byte[] buffer = new byte[1024];
            int read;
            // Copies the asset in 1 KB chunks until read returns no more bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            // This player only measures the copied file and is released below.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(temp.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            RingtoneInfo r = new RingtoneInfo();
            r.path = temp.getAbsolutePath();
            long duration = getMediaDuration(Video_preview_activity.this, temp);
            // getMediaDuration is tried first; the player's own duration is the fallback, and when
            // both are 0 the duration field keeps its default.
            if (duration != 0) {
                r.duration = duration;
            } else {
                if (mediaPlayer.getDuration() != 0) {
                    r.duration = mediaPlayer.getDuration();
                }
            }
            mediaPlayer.release();

            r.title = "temp";
            // Any failure in this block leaves app.callback null, as set at the top of onCreate,
            // so prepareMusicPlayer below creates no player.
            app.callback = r;
        } catch (Exception e) {
        }
        prepareMusicPlayer();

        this.doneCard = (CardView) findViewById(R.id.done);
        this.doneCard.setVisibility(View.VISIBLE);
        // The slide timing is taken from the 2.0 just stored in app.zoomLevel.
        this.secondsPerFrame = this.app.zoomLevel;
        LayoutInflater.from(this);
        this.glideManager = Glide.with(this);
        this.app = MyApplication.instance;
        this.imageItems = MyApplication.pendingItems;
        this.playSeekBar.setProgress(0);
        this.currentTimeText.setText(formatDuration(0L));
        // The seek bar runs in milliseconds over the slide gaps: 6 images at 2.0 seconds give
        // 10000, shown as 00:10.
        int totalMs = (int) ((this.imageItems.size() - 1) * this.secondsPerFrame * 1000.0f);
        this.playSeekBar.setMax(totalMs);
        this.endTimeText.setText(formatDuration(totalMs));
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        this.loadingLayout.setOnClickListener(new LoadingToastListener(this));

        this.bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        this.bottomSheetBehavior.addBottomSheetCallback(new SheetStateCallback());
        ((LinearLayout) findViewById(R.id.Themes)).setOnClickListener(new ShowControlsListener(this));
        ((LinearLayout) findViewById(R.id.frames)).setOnClickListener(new SwitchPanelsListener(this));
        ((LinearLayout) findViewById(R.id.muisc)).setOnClickListener(new ResetAndStartListener(this));
        ((LinearLayout) findViewById(R.id.time)).setOnClickListener(new TogglePanelsListener(this));
        ((LinearLayout) findViewById(R.id.text)).setOnClickListener(new TextModeClickListener(this));
        ((LinearLayout) findViewById(R.id.sticker)).setOnClickListener(new StickerModeClickListener(this));
        // The activity's own onClick handles the video area, and the seek bar reports to its own
        // callbacks.
        findViewById(R.id.video_clicker).setOnClickListener(this);
        this.playSeekBar.setOnSeekBarChangeListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen height is stored in a static field of PhotoPickerActivity for later use
        // there.
        PhotoPickerActivity.screenHeight = displayMetrics.heightPixels;


        this.themesRecycler = (RecyclerView) findViewById(R.id.rvThemes_frag);
        // One-row grid with orientation 0, horizontal, so the themes scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, 0, false);
        this.themesRecycler.setLayoutManager(layoutManager);
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(-1, (int) Splash_Activity.scaledHeight);
        relativeLayout.addRule(12, -1);
        this.themesRecycler.setLayoutParams(relativeLayout);
        this.themesRecycler.setAdapter(new ThemeListAdapter(this));

        this.framesRecycler = (RecyclerView) findViewById(R.id.rvframes_frag);
        GridLayoutManager frameLayout = new GridLayoutManager(this, 1, 0, false);
        this.framesRecycler.setLayoutManager(frameLayout);
        // The frame picker gets the frame drawables, with the no-frame entry first.
        this.framesRecycler.setAdapter(new ThemeAdapter(this, this.frameResIds));
        this.timeSeekbarLayout = (LinearLayout) findViewById(R.id.time_seekbar_layout);
        this.durationSeekBar = (BubbleSeekBar) findViewById(R.id.seekbarDuration);
        // Matches the initial 2.0 seconds per slide, so the slider's first change really is a
        // change.
        this.durationSeekBar.setProgress(2.0f);
        this.durationSeekBar.setOnProgressChangedListener(this);
        this.captureLayout = (RelativeLayout) findViewById(R.id.captureRelativeLayout);
        RelativeLayout scaleLayout = (RelativeLayout) findViewById(R.id.scaleRelLayout);
        this.centerLayout = (RelativeLayout) findViewById(R.id.center_layout);
        // Width maxHeight and height maxWidth, centered horizontally (rule 14), matching the slide
        // bitmap size.
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(MyApplication.maxHeight, MyApplication.maxWidth);
        rlp1.addRule(14, -1);
        scaleLayout.setLayoutParams(rlp1);

        this.videoCreator = new RecorderThreadHolder(this);
        try {
            // The bottom sheet starts hidden; a failure here is only printed.
            if (this.bottomSheetBehavior != null) {
                this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e2) {
            System.out.println("Error " + e2.getMessage());
        }


        ArrayList<ImageData> imageItems = MyApplication.pendingItems;
        // Shows the first photo right away, scaled to fill, while the slides are still loading.
        if (imageItems != null && imageItems.size() > 0) {
            Glide.with(this).load(imageItems.get(0).imagePath).centerCrop().into(previewImage);
        }
        // Done button: plays a bounce, then at the animation's end stops the music, shows the
        // loader and begins polling for the export.
        this.doneCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animBounce = AnimationUtils.loadAnimation(Video_preview_activity.this.getApplicationContext(), R.anim.bounce_anim);
                Video_preview_activity.this.doneCard.startAnimation(animBounce);
                animBounce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (Video_preview_activity.this.musicPlayer != null) {
                            Video_preview_activity.this.musicPlayer.stop();
                        }
                        // Set before the poller starts, so no tick or resume restarts the music
                        // during export.
                        Video_preview_activity.this.exporting = true;
                        statusText.setText("Loading");
                        if (progressLayout.getVisibility() == View.INVISIBLE) {
                            progressLayout.setVisibility(View.VISIBLE);
                        }
                        loadingAnimView.startAnimation(AnimationUtils.loadAnimation(Video_preview_activity.this, R.anim.rotation));
                        loaderLayout.setVisibility(View.VISIBLE);
                        // Sticker borders and selection are cleared before the capture layout is
                        // drawn into a bitmap.
                        clearStickerFocus();
                        // Every 100 ms checks whether all slides are loaded, stopping any music
                        // that has started meanwhile, and once they are, either records or
                        // finishes the activity.
                        Video_preview_activity.this.creationChecker = new Runnable() {
                            @Override
                            public void run() {
                                // Export starts only when one slide bitmap exists for every
                                // pending image.
                                if (frameBitmaps.size() == MyApplication.pendingItems.size()) {
                                    if (musicPlayer != null && musicPlayer.isPlaying()) {
                                        musicPlayer.stop();
                                    }
                                    // MediaUtils.busy turns false in onDestroy, so a poll that
                                    // fires after that finishes the activity instead of recording.
                                    if (MediaUtils.busy) {
                                        if (musicPlayer != null) {
                                            musicPlayer.stop();
                                        }
                                        Video_preview_activity.this.progressText.setVisibility(View.VISIBLE);
                                        statusText.setText("Creating Video");
                                        // Playback is paused and rewound, and the music player
                                        // rebuilt, before the capture.
                                        playbackController.resetPlayback();
                                        loaderLayout.setVisibility(View.INVISIBLE);
                                        View contentView = captureLayout;
                                        // Draws the capture layout at its on-screen size, then
                                        // scales it to the output size into
                                        // MyApplication.cachedBitmap.
                                        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(bitmap);
                                        contentView.draw(canvas);
                                        MyApplication.cachedBitmap = Bitmap.createScaledBitmap(bitmap, MyApplication.maxHeight, MyApplication.maxWidth, true);
                                        float secondPerFrame = (float) (MyApplication.pendingItems.size() - 1);
                                        MyApplication myApplication = MyApplication.instance;
                                        // Video length in seconds: 6 images at 2.0 give 10.
                                        int secondaryProgressMs = (int) (secondPerFrame * myApplication.zoomLevel);
                                        if (myApplication.callback != null) {
                                            // With no callback, musicPath keeps its earlier value,
                                            // which may still be null.
                                            musicPath = myApplication.callback.path;
                                        }
                                        File musicFile = new File(MainLaunchPage.videoDir, "merged.mp3");
                                        if (musicFile.exists()) {
                                            musicFile.delete();
                                        }
                                        try {
                                            // The music length comes back in milliseconds and is
                                            // truncated to whole seconds: 4500 ms gives divide 4,
                                            // and 25000 ms gives 25.
                                            float musicLengthInSeconds = (float) getMediaDuration(Video_preview_activity.this, new File(musicPath));
                                            float divideFactor = musicLengthInSeconds / 1000.0f;
                                            int divide = (int) divideFactor;
                                            // A track under one second makes divide 0, this
                                            // division throws, and the catch below records without
                                            // merging; a null musicPath throws the same way when
                                            // the File is built.
                                            int integerDivision = secondaryProgressMs / divide;
                                            // Music shorter than the video is repeated: 10 s of
                                            // video over 4 s of music gives 10 / 4 = 2, plus one,
                                            // so 3 copies or 12 s of audio.
                                            if (divide < secondaryProgressMs) {
                                                int loadTime = 0;
                                                if (integerDivision == loadTime) {
                                                    loadTime = integerDivision;
                                                } else {
                                                    loadTime = integerDivision + 1;
                                                }

                                                File[] musicFiles = new File[loadTime];
                                                for (int i = 0; i < musicFiles.length; i++) {
                                                    musicFiles[i] = new File(musicPath);
                                                }
                                                // Create a file to merge all the music files
                                                File targetFile = new File(MainLaunchPage.videoDir, "merged.mp3");
                                                if (targetFile.exists()) {
                                                    targetFile.delete();
                                                }
                                                // Call the MergeFilesTask to merge all the music files
                                                new MergeFilesTask(Video_preview_activity.this, targetFile, musicFiles).execute();
                                            } else {
                                                // Music at least as long as the video is used as it
                                                // is.
                                                createVideo();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // On any failure the recording still starts, without
                                            // merged music.
                                            createVideo();
                                        }
                                    } else {
                                        Video_preview_activity.this.finish();
                                    }
                                    // The poller removes itself once it has acted, so it runs no
                                    // more.
                                    creationHandler.removeCallbacks(this);
                                    return;
                                }
                                if (musicPlayer != null && musicPlayer.isPlaying()) {
                                    musicPlayer.stop();
                                }
                                // Not every slide is loaded yet, so it checks again in 100 ms.
                                creationHandler.postDelayed(this, 100);
                            }
                        };
                        Video_preview_activity.this.creationHandler.postDelayed(Video_preview_activity.this.creationChecker, 100);
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            }
        });
        // Slides load in the background; the first ones become available before the rest are done.
        this.bitmapLoadTask = new BitmapLoadTask();
        this.bitmapLoadTask.execute();
        final Handler handler = new Handler();
        // Polls every 100 ms until the load task sets bitmapsReady, then shows the preview and
        // stops polling.
        Runnable checkRunner = new Runnable() {
            @Override
            public void run() {
                if (Video_preview_activity.this.bitmapsReady) {
                    Video_preview_activity.this.loaderLayout.setVisibility(View.INVISIBLE);
                    Video_preview_activity.this.bitmapsReady = false;
                    // The overlay gets the frameBitmaps list itself, which the task keeps
                    // appending to, at the output size.
                    ImageFrameOverlay primaryOverlay = Video_preview_activity.this.primaryOverlay = new ImageFrameOverlay(Video_preview_activity.this, Video_preview_activity.this.frameBitmaps, MyApplication.maxHeight, MyApplication.maxWidth);
                    Video_preview_activity.this.centerLayout.addView(primaryOverlay);
                    loaderLayout.setVisibility(View.INVISIBLE);
                    // Playback starts as soon as the overlay is added, while later slides may
                    // still be loading.
                    playbackController.resumePlayback();
                    loadingLayout.setVisibility(View.GONE);
                    handler.removeCallbacks(this);
                    return;
                }
                handler.postDelayed(this, 100);
            }
        };
        handler.postDelayed(checkRunner, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isTracking) {
        this.frameIndex = progress;
        if (this.userSeeking) {
            // The thumb cannot pass the secondary progress, so slides not yet loaded cannot be
            // reached.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            advanceFrame();
            if (this.musicPlayer != null) {
                try {
                    if (this.musicPlayer.getDuration() > 0) {
                        // The music position is frameIndex / 30 * secondsPerFrame seconds, wrapped
                        // by the track length: progress 300 at 2.0 gives 20000 ms, which on a
                        // 15000 ms track becomes 5000.
                        this.musicPlayer.seekTo((int) ((float) this.frameIndex / 30.0f * secondsPerFrame * 1000.0f) % this.musicPlayer.getDuration());
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            if (this.playSeekBar.getProgress() < this.playSeekBar.getSecondaryProgress()) {
                // The overlay count is progress in seconds divided by seconds per slide, times 30
                // per slide: 5000 at 2.0 gives 2.5 slides, or 75.
                int newTime = (int) (((float) this.playSeekBar.getProgress()) / 1000.0f / MyApplication.instance.zoomLevel * 30.0f);
                if (this.primaryOverlay != null) {
                    primaryOverlay.setCount(newTime);
                }

                if (this.secondaryOverlay != null) {
                    secondaryOverlay.setCount(newTime);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.userSeeking = false;
    }

    @Override
    public void onFileReady(File file) {
        if (!saved) {
            ContentValues v = new ContentValues(3);
            v.put("title", "qqqqqqqqqq");
            v.put("mime_type", "video/mp4");
            v.put("_data", file.getAbsolutePath());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);

            saved = true;
            // Removing the overlays stops them from drawing once the recording is done.
            centerLayout.removeAllViews();
            new Handler().postDelayed(new PlayVideoRunnable(this, file), 1000);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (this.progressLayout.getVisibility() == View.INVISIBLE) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
        this.progressText.setText(progress + " %");
    }

    /**
     * Shows or hides loaderLayout, leaving its space in the layout when hidden.
     */
    public void setLoaderShown(boolean showLoader) {
        if (showLoader) {
            loaderLayout.setVisibility(View.VISIBLE);
        } else {
            loaderLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does the same as setLoaderShown.
     */
    public void setLoaderVisible(boolean showLoader) {
        if (showLoader) {
            this.loaderLayout.setVisibility(View.VISIBLE);
        } else {
            this.loaderLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Shows an interstitial ad; OpenMusicAction runs after it.
     */
    public final void showAdThenPickAudio() {
        adsUtils.showInterstitial(new OpenMusicAction(Video_preview_activity.this));
    }


    /**
     * Offers a way to the app's system settings when audio access has been refused.
     */
    public void showAudioPermissionDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        builder.setTitle("Need Audio Permission");
        builder.setMessage("This app needs Audio permission.\nGrant Audio Permission in Settings");
        builder.setPositiveButton("Grant", new OpenAppSettingsListener(this));
        builder.setNegativeButton("Cancel", CancelDialogListener.INSTANCE);
        builder.show();
    }


    /**
     * Full-screen exit confirmation: window feature 1 removes the title, layout -1 fills the
     * screen and the transparent background lets the custom layout show through.
     */
    public void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.exit_confirm);
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Leaving is refused while the progress panel shows an export under way.
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(Video_preview_activity.this, "please wait your video is creating", Toast.LENGTH_SHORT).show();
                } else {
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1001);
                    // Stops slide loading and the export poller before finishing, so neither keeps
                    // working for a screen that is closing.
                    AsyncTask asyncTask = Video_preview_activity.this.bitmapLoadTask;
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                    if (creationHandler != null && creationChecker != null) {
                        creationHandler.removeCallbacks(creationChecker);
                    }

                    // Finishing waits 250 ms so the dialog can dismiss, then slides the screen
                    // out.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    }, 250);
                }
            }
        });
        // The other button only closes the dialog.
        dialog.findViewById(R.id.button1).setOnClickListener(new DismissDialogListener(dialog));
    }

    @Override
    public void onBackPressed() {
        if (this.loadingLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(MyApplication.instance, "it is loading please wait few seconds.", Toast.LENGTH_SHORT).show();
        } else if (this.progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(MyApplication.instance, "Video is creating please wait few seconds.", Toast.LENGTH_SHORT).show();
        } else {
            this.playbackController.pausePlayback();
            showExitDialog();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a pending export poll finishes instead of recording; the load task is
        // cancelled and the music player released.
        MediaUtils.busy = false;
        if (this.bitmapLoadTask != null) {
            this.bitmapLoadTask.cancel(true);
        }
        if (this.musicPlayer != null) {
            this.musicPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, the toolbar Up button, which is handled like Back.
        if (item.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the slideshow and the music.
        this.playbackController.pausePlayback();
    }

    /**
     * Drives the preview: each run is one tick, rescheduled on playbackHandler until paused, and
     * it also owns pausing, resuming and rewinding, which keep the overlays, music and play button
     * in step.
     */
    public class PlaybackController implements Runnable {
        public boolean paused;

        public PlaybackController() {
            new ArrayList<>();
            this.paused = false;
        }

        @Override
        public void run() {
            // The tick happens first; only when not paused is the next one queued.
            Video_preview_activity.this.advanceFrame();
            if (!this.paused) {
                // Ticks are spaced secondsPerFrame * 50 ms apart: 2.0 seconds per slide gives 100
                // ms.
                Video_preview_activity.this.playbackHandler.postDelayed(Video_preview_activity.this.playbackController, Math.round(Video_preview_activity.this.secondsPerFrame * 50.0f));
            }
        }

        /**
         * Rewinds to the start and pauses; the stopped player is replaced through
         * prepareMusicPlayer so it can play again.
         */
        public void resetPlayback() {
            Video_preview_activity.this.currentTimeText.setText(String.format("%02d:%02d", 0, 0));
            pausePlayback();
            Video_preview_activity.this.frameIndex = 0;
            if (Video_preview_activity.this.musicPlayer != null) {
                Video_preview_activity.this.musicPlayer.stop();
            }
            Video_preview_activity.this.prepareMusicPlayer();
            Video_preview_activity.this.playSeekBar.setProgress(Video_preview_activity.this.frameIndex);
        }

        /**
         * Sets paused so the next tick does not requeue, pauses the music and both overlays, and
         * fades the play icon in.
         */
        public void pausePlayback() {
            this.paused = true;
            if (Video_preview_activity.this.musicPlayer != null && Video_preview_activity.this.musicPlayer.isPlaying()) {
                Video_preview_activity.this.musicPlayer.pause();
            }
            Video_preview_activity.this.playPauseButton.setImageResource(R.drawable.ic_play_button);
            if (Video_preview_activity.this.primaryOverlay != null) {
                Video_preview_activity.this.primaryOverlay.paused = true;
                Video_preview_activity.this.primaryOverlay.invalidate();
            }
            if (Video_preview_activity.this.secondaryOverlay != null) {
                Video_preview_activity.this.secondaryOverlay.paused = true;
                Video_preview_activity.this.secondaryOverlay.invalidate();
            }
            Video_preview_activity.this.playPauseButton.setImageResource(R.drawable.ic_play_button);
            // Fades the play icon from invisible to fully visible over 500 ms and holds the end
            // state.
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            Video_preview_activity.this.playPauseButton.startAnimation(anim);
            anim.setAnimationListener(new ShowPlayButtonListener());
        }

        /**
         * Unpauses both overlays, starts the music unless exporting, requeues the tick and fades
         * the play icon out; it also hides the bottom sheet if it was fully expanded.
         */
        public void resumePlayback() {
            if (Video_preview_activity.this.primaryOverlay != null) {
                Video_preview_activity.this.primaryOverlay.paused = false;
                Video_preview_activity.this.primaryOverlay.invalidate();
            }
            if (Video_preview_activity.this.secondaryOverlay != null) {
                Video_preview_activity.this.secondaryOverlay.paused = false;
                Video_preview_activity.this.secondaryOverlay.invalidate();
            }


            Video_preview_activity.this.playPauseButton.setImageResource(R.drawable.ic_round_pause);
            this.paused = false;
            if (!Video_preview_activity.this.exporting && Video_preview_activity.this.musicPlayer != null && !Video_preview_activity.this.musicPlayer.isPlaying()) {
                Video_preview_activity.this.musicPlayer.start();
            }
            // A tick still queued is dropped first, so only one chain of ticks runs.
            Video_preview_activity.this.playbackHandler.removeCallbacks(Video_preview_activity.this.playbackController);
            Video_preview_activity.this.playbackHandler.postDelayed(Video_preview_activity.this.playbackController, Math.round(Video_preview_activity.this.secondsPerFrame * 50.0f));
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            anim.setAnimationListener(new HidePlayButtonListener());
            Video_preview_activity.this.playPauseButton.startAnimation(anim);
            // Only an expanded sheet is hidden; other sheet states are left as they are.
            if (Video_preview_activity.this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Video_preview_activity.this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }

        /**
         * Makes the play icon visible when its fade-in starts.
         */
        public class ShowPlayButtonListener implements Animation.AnimationListener {
            @Override
            public void onAnimationStart(Animation animation) {
                Video_preview_activity.this.playPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        }

        /**
         * Keeps the icon visible during the fade-out and hides it when the fade ends.
         */
        public class HidePlayButtonListener implements Animation.AnimationListener {
            @Override
            public void onAnimationStart(Animation animation) {
                Video_preview_activity.this.playPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Video_preview_activity.this.playPauseButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class BitmapTarget extends CustomTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            Bitmap bitmap = resource;
        }

        @Override
        public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
        }
    }

    /**
     * Decodes each pending image into one slide bitmap, adds it to frameBitmaps and its path to
     * selectedPaths, and raises bitmapsReady once enough slides exist to start the preview.
     */
    public class BitmapLoadTask extends AsyncTask<Void, Integer, Void> {
        public final Video_preview_activity activity = Video_preview_activity.this;

        @Override
        public Void doInBackground(Void... params) {
            // Cancellation is checked once per image, so the image in progress is finished first.
            for (int i = 0; i < Video_preview_activity.this.imageItems.size() && !isCancelled(); i++) {
                String path = Video_preview_activity.this.imageItems.get(i).imagePath;
                Uri uri = Uri.fromFile(new File(path));
                ContentResolver cr = Video_preview_activity.this.getContentResolver();
                Bitmap original;
                try {
                    // A first pass reads only the image bounds, so the full image is not decoded
                    // yet.
                    InputStream in = cr.openInputStream(uri);
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(in, null, o);
                    in.close();
                    // smallest sample size that keeps the image at about 300000 pixels
                    int scale = 1;
                    // Finds the first sample size at which the image falls to 300000 pixels or
                    // fewer: a 4000 x 3000 photo has 12000000 pixels, and 7 gives 12000000 / 49,
                    // about 244900.
                    while (o.outWidth * o.outHeight * (1.0d / Math.pow((double) scale, 2.0d)) > 300000.0) {
                        scale++;
                    }
                    in = cr.openInputStream(uri);
                    // One step back from that size keeps the decode above the target, and the
                    // resize below brings it to about 300000 pixels; the decoder may round the
                    // sample size down further.
                    if (scale > 1) {
                        scale--;
                        o = new BitmapFactory.Options();
                        o.inSampleSize = scale;
                        Bitmap bmp = BitmapFactory.decodeStream(in, null, o);
                        int height = bmp.getHeight();
                        int width = bmp.getWidth();
                        // Keeps the aspect ratio at an area of 300000: a 4:3 image gives height
                        // sqrt(300000 / 1.333), about 474, and width about 632.
                        double y = Math.sqrt(300000.0d / (((double) width) / ((double) height)));
                        double x = (y / ((double) height)) * ((double) width);
                        original = Bitmap.createScaledBitmap(bmp, (int) x, (int) y, true);
                        bmp.recycle();
                        System.gc();
                    } else {
                        // Images already at or under about 300000 pixels are decoded at full size.
                        original = BitmapFactory.decodeStream(in);
                    }
                    in.close();
                    Log.d(Video_preview_activity.this.logTag, "bitmap size - width: " + original.getWidth() + ", height: " + original.getHeight());
                } catch (IOException | RuntimeException e) {
                    try {
                        // When the stream decode fails, MediaStore's decoder is tried; if that
                        // fails too, original is null.
                        original = MediaStore.Images.Media.getBitmap(cr, uri);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        original = null;
                    }
                }
                // A photo that neither decode can read becomes a blank slide, so the slide count
                // and the ready flag below still hold.
                if (original == null) {
                    // An image neither decoder can read becomes a blank slide at the output size.
                    original = Bitmap.createBitmap(MyApplication.maxHeight, MyApplication.maxWidth, Bitmap.Config.ARGB_8888);
                }

                // The output width is MyApplication.maxHeight and the height maxWidth, the same
                // order used by the overlay and the recorder.
                int width = MyApplication.maxHeight;
                int height = MyApplication.maxWidth;
                int originalW = original.getWidth();
                int originalH = original.getHeight();
                // center-crop the image to the output size
                Bitmap fitted;
                if (originalW == width && originalH == height) {
                    fitted = original;
                } else {
                    // Scales by the larger ratio so the output is fully covered, then centers: 632
                    // x 474 into an example 720 x 1280 scales by 2.70 to about 1707 x 1280, with
                    // left about -493.
                    float scale = Math.max(((float) width) / ((float) originalW), ((float) height) / ((float) originalH));
                    float scaledWidth = ((float) originalW) * scale;
                    float scaledHeight = scale * ((float) originalH);
                    float left = (((float) width) - scaledWidth) / 2.0f;
                    float top = (((float) height) - scaledHeight) / 2.0f;
                    RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
                    fitted = Bitmap.createBitmap(width, height, original.getConfig());
                    new Canvas(fitted).drawBitmap(original, null, rectF, null);
                }

                // A mutable copy is blurred, so the fitted bitmap itself is left alone.
                Bitmap blurredImage = fitted.copy(fitted.getConfig(), true);
                Canvas canvas;
                try {
                    // Blurs with radius 25; if the blur throws, the canvas draws on the unblurred
                    // copy.
                    canvas = new Canvas(PhotoFilters.fastBlur(blurredImage, 25, true));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    canvas = new Canvas(blurredImage);
                }
                Paint paint = new Paint();
                // the whole image, fitted inside the frame, is drawn over the blurred background
                Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                float originalWidth = (float) original.getWidth();
                float originalHeight = (float) original.getHeight();
                Canvas canvas2 = new Canvas(background);
                float scale1 = ((float) width) / originalWidth;
                float scale2 = ((float) height) / originalHeight;
                // Fits the whole image by width unless that would overflow the height: 632 x 474
                // into 720 x 1280 scales by about 1.14 to 720 x 540, offset down by 370.
                float yTranslation = (((float) height) - (originalHeight * scale1)) / 2.0f;
                float xTranslation;
                // A negative offset means the width-fitted image is too tall, so it is fitted by
                // height and centered across instead.
                if (yTranslation < 0.0f) {
                    xTranslation = (((float) width) - (originalWidth * scale2)) / 2.0f;
                    yTranslation = 0.0f;
                } else {
                    scale2 = scale1;
                    xTranslation = 0.0f;
                }
                // postTranslate then preScale makes the matrix scale first and translate after, so
                // the offsets apply in output pixels.
                Matrix transformation = new Matrix();
                transformation.postTranslate(xTranslation, yTranslation);
                Log.d("translation", "xTranslation :" + xTranslation + " yTranslation :" + yTranslation);
                transformation.preScale(scale2, scale2);
                Paint paint1 = new Paint();
                paint1.setFilterBitmap(true);
                canvas2.drawBitmap(original, transformation, paint1);
                canvas.drawBitmap(background, 0.0f, 0.0f, paint);
                paint.setColor(-1996488705);
                paint.setStrokeWidth(120.0f);
                paint.setTextSize(120.0f);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                // The slide and its path are appended together, so frameBitmaps and selectedPaths
                // grow in step.
                Video_preview_activity.this.frameBitmaps.add(blurredImage);
                Video_preview_activity.this.app.selectedPaths.add(path);
                fitted.recycle();
                original.recycle();
                // Each new slide triggers an update on the UI thread.
                Video_preview_activity.this.runOnUiThread(new SecondaryProgressUpdater(this));
                // With 5 images or fewer, the preview waits for the last one; with more, it starts
                // after the fourth (index 3) while the rest keep loading.
                if (Video_preview_activity.this.imageItems.size() <= 5 ? i == Video_preview_activity.this.imageItems.size() - 1 : i == 3) {
                    Video_preview_activity.this.bitmapsReady = true;
                }
            }
            DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loader shows from the moment the task starts.
            Video_preview_activity.this.loaderLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    }

    /**
     * Clears Glide's disk cache; it is meant to be started as its own thread.
     */
    public class GlideCacheClearThread extends Thread {
        @Override
        public void run() {
            Glide glide = Glide.get(Video_preview_activity.this);
            // run() throws when Util.isOnBackgroundThread() returns false, so this must run as its
            // own thread, not be called from the UI thread.
            if (!Util.isOnBackgroundThread()) {
                throw new IllegalArgumentException("You must call this method on a background thread");
            }
            glide.clearDiskCache();
        }
    }
}
