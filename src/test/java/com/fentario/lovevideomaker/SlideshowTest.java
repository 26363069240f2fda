/*
 * Robolectric tests that run the slideshow preview over three generated photos and check its
 * panels, timing, decorations, theme changes, back dialog and saved video. Before each test the
 * media host is installed, three solid-colour PNGs are written to the public Pictures folder and
 * queued in MyApplication.pendingItems, the splash activity is set up, and the preview is built
 * and awaited. Robolectric records started activities without launching them, so the tests build
 * the text screen from its intent and return each result with receiveResult.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import ads.media.ImageData;
import app.ui.ImageFrameOverlay;
import app.ui.MediaUtils;
import app.ui.SecondaryCounter;
import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

/** Slideshow preview: themes, frames, timing, text and stickers, and the saved video. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    Video_preview_activity preview;

    @Before
    public void slides() throws Exception {
        // Installed first so the storage layout, the MediaStore provider and the player behaviour
        // are in place before any activity below queries media or creates a MediaPlayer.
        host.MediaHost.install();
        MainLaunchPage.videoDir.mkdirs();
        // pendingItems is static, so it is emptied here; the list then holds exactly the three
        // photos written below.
        MyApplication.pendingItems.clear();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < 3; i++) {
            File photo = new File(pictures, "slide" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            // Shift binds tighter than OR, so each photo is opaque with only a green channel of
            // 60, 120 or 180 for i = 0, 1, 2, e.g. 0xFF007800 for i = 1.
            bitmap.eraseColor(0xFF000000 | (60 + 60 * i) << 8);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageData item = new ImageData();
            item.imagePath = photo.getAbsolutePath();
            MyApplication.pendingItems.add(item);
        }
        Robolectric.buildActivity(Splash_Activity.class).setup();
        preview = Robolectric.buildActivity(Video_preview_activity.class).setup().get();
        LoveVideoTest.waitFor(() -> preview.primaryOverlay != null);
    }

    /** Taps a panel's button on the preview and checks that the panel is then on the screen. */
    void showPanel(int button, View panel) {
        preview.findViewById(button).performClick();
        LoveVideoTest.idle(100);
        Rect shown = new Rect();
        // The panel must be shown and have a visible on-screen rectangle of non-zero height, so a
        // panel that is visible but collapsed to zero height fails.
        assertTrue(panel.isShown() && panel.getGlobalVisibleRect(shown) && shown.height() > 0);
    }

    @Test
    public void decoratedSlideshowIsSavedPublishedAndPlayed() throws Exception {
        showPanel(R.id.frames, preview.framesRecycler);
        preview.framesRecycler.getChildAt(1).findViewById(R.id.ivThumb).performClick();
        assertNotNull(preview.ivFrame.getDrawable());
        showPanel(R.id.time, preview.timeSeekbarLayout);
        preview.durationSeekBar.setProgress(2f);

        preview.findViewById(R.id.text).performClick();
        // The started intent is taken from the shadow, the text screen is built from it by hand,
        // and its result is returned with receiveResult.
        Intent textIntent = shadowOf(preview).getNextStartedActivity();
        Text_Activity2 text = Robolectric.buildActivity(Text_Activity2.class, textIntent).setup().get();
        Text_Activity2.ed.setText("Us");
        text.findViewById(R.id.next).performClick();
        LoveVideoTest.idle(1000);
        shadowOf(preview).receiveResult(textIntent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        preview.findViewById(R.id.sticker).performClick();
        Intent stickerIntent = shadowOf(preview).getNextStartedActivity();
        // The sticker screen is never built: the static bitmap it would leave is set directly and
        // an OK result with no data intent is delivered.
        Select_Sticker.bitmap = BitmapFactory.decodeResource(preview.getResources(), R.mipmap.sticker3);
        shadowOf(preview).receiveResult(stickerIntent, Activity.RESULT_OK, null);
        assertEquals(2, ((StickerView) preview.findViewById(R.id.sticker_view)).getStickerCount());

        preview.findViewById(R.id.done).performClick();
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Polls up to 600 rounds of a 10 ms sleep plus looper idling until saved is set;
        // Robolectric draws no views itself, so while the overlay records, the loop draws it into
        // a 100 by 100 bitmap.
        for (int i = 0; i < 600 && !preview.saved; i++) {
            Thread.sleep(10);
            LoveVideoTest.idle(100);
            if (preview.primaryOverlay.recording) {
                preview.primaryOverlay.draw(new Canvas(screen));
            }
        }
        LoveVideoTest.idle(1500);
        assertNotNull(MyApplication.cachedBitmap);

        File video = LoveVideoSaveTest.playedVideo(preview, 60, 4.0);
        assertEquals(MediaUtils.creationsDir, video.getParentFile());
    }

    @Test
    public void slideTimeChangesKeepOneClockOneSongAndTheExactSeconds() {
        // Kept so the test can check afterwards that the time change released this player (END
        // state) rather than leaving it running beside a new one.
        MediaPlayer song = preview.musicPlayer;
        preview.durationSeekBar.setProgress(2.5f);
        assertEquals(5000, preview.playSeekBar.getMax());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());

        preview.playbackController.pausePlayback();
        LoveVideoTest.idle(500);
        int[] ticks = {0};
        // sendMessage, sendMessageDelayed, post and postDelayed all end in sendMessageAtTime, so
        // this override counts each playback tick scheduled from here on.
        preview.playbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                ticks[0]++;
                return super.sendMessageAtTime(message, uptimeMillis);
            }
        };
        preview.findViewById(R.id.video_clicker).performClick();
        preview.durationSeekBar.setProgress(3f);
        // At one tick every 150 ms, 1500 ms allow about 10 ticks; the limit of 13 leaves slack,
        // while a second clock left running by the time change would roughly double the count.
        LoveVideoTest.idle(1500);
        // one tick every 150 ms
        assertTrue(ticks[0] + " ticks", ticks[0] <= 13);
    }

    @Test
    public void aPhotoThatCannotBeReadStillLetsTheSlidesLoad() throws Exception {
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken.png");
        // Text bytes in a .png file give an image no decoder can read; it is queued as a fourth
        // item.
        Files.write(broken.toPath(), "not a photo".getBytes());
        ImageData item = new ImageData();
        item.imagePath = broken.getAbsolutePath();
        MyApplication.pendingItems.add(item);
        Video_preview_activity again = Robolectric.buildActivity(Video_preview_activity.class).setup().get();
        // The new preview must still get its overlay and four frame bitmaps, one per queued item
        // including the unreadable one.
        LoveVideoTest.waitFor(() -> again.primaryOverlay != null && again.frameBitmaps.size() == 4);
    }

    @Test
    public void changingTheThemeRebuildsTheOverlay() {
        ViewGroup centre = preview.findViewById(R.id.center_layout);
        ImageFrameOverlay before = preview.primaryOverlay;
        showPanel(R.id.frames, preview.framesRecycler);
        showPanel(R.id.Themes, preview.themesRecycler);
        preview.themesRecycler.getChildAt(0).findViewById(R.id.ivThumb).performClick();
        // Theme 0 selects the Whole3D_BT effect, and the centre layout must then hold exactly one
        // child that is not the old overlay.
        assertEquals(app.ui.EffectType.Whole3D_BT, MyApplication.effectType);
        assertEquals(1, centre.getChildCount());
        assertNotSame(before, centre.getChildAt(0));
        SlideshowPhotosTest.tapCell(preview.themesRecycler.getAdapter(), 1, R.id.ivThumb, preview);
        assertTrue(centre.getChildAt(0) instanceof SecondaryCounter);
    }

    @Test
    public void backAsksBeforeLeaving() {
        preview.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // button1 only closes the dialog and keeps the preview open; button2 on a second dialog
        // finishes it.
        ask.findViewById(R.id.button1).performClick();
        assertFalse(ask.isShowing());
        assertFalse(preview.isFinishing());
        preview.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        LoveVideoTest.idle(300);
        assertTrue(preview.isFinishing());
    }
}
