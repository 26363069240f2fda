/*
 * Drives the love-video screens under Robolectric: the selection, crop, masking and preview
 * activities are each built on their own and chained by passing each started intent and its result
 * back to the caller with shadowOf(...).receiveResult. Shared static fields carry data between
 * screens: MediaUtils.fileCounter picks the effect, and LoveVideoSelection.croppedImage,
 * CropActivity.croppedBitmap and masking_class.maskedResult hold the images, so several tests set
 * these statics directly instead of walking the whole flow. Background work is awaited by
 * alternating real sleeps with main-looper idling. Photos are solid GREEN PNGs, and a drawn
 * snapshot is sampled for green to tell whether the photo reached the screen.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.ui.MediaUtils;

/** Love video: pick an effect and a photo, crop it, mask it, and preview the effect. */
@RunWith(RobolectricTestRunner.class)
public class LoveVideoTest {
    /**
     * Opaque, with a green channel of 0xAA (170) and zero red and blue, so it passes greenPixels'
     * test of green above 140 with red and blue below 90.
     */
    static final int GREEN = 0xFF00AA00;

    @Before
    public void media() {
        host.MediaHost.install();
    }

    static void idle(int millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due, so
        // posted and delayed runnables fire; it does not wait for background threads.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper while background work runs, until done or 20 s pass. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit. Each round lets background threads run in real
        // time and then idles the main looper so that results they post are delivered. The
        // condition is checked before each round, so one that is already true returns at once.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    static File photoFile(int width, int height) throws Exception {
        // The name is fixed, so each call overwrites the previous photo in the app's files
        // directory.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the decoded pixels are exactly GREEN. The quality argument of
            // 100 has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** How many sampled pixels of the view show the green photo, within the first 100 frames. */
    static int photoPixels(View view) {
        // The snapshot takes the view's laid-out size, so the view must already have a non-zero
        // width and height.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        int count = 0;
        // Redraws up to 100 times and stops at the first frame with any green sample. The result
        // is that frame's count, or 0 if none of the 100 draws showed green.
        for (int frame = 0; frame < 100 && count == 0; frame++) {
            view.draw(new Canvas(shot));
            count = greenPixels(shot);
        }
        return count;
    }

    static int greenPixels(Bitmap shot) {
        int count = 0;
        // Samples every fourth pixel in both directions, so a 300×300 shot checks 75×75 = 5625
        // points; the count is in samples, not pixels.
        for (int x = 0; x < shot.getWidth(); x += 4) {
            for (int y = 0; y < shot.getHeight(); y += 4) {
                int p = shot.getPixel(x, y);
                // In the ARGB int, bits 8–15 are green, 16–23 red and 0–7 blue, and alpha is
                // ignored. For example, GREEN gives green 170, red 0 and blue 0, so it is counted.
                if (((p >> 8) & 255) > 140 && ((p >> 16) & 255) < 90 && (p & 255) < 90) {
                    count++;
                }
            }
        }
        return count;
    }

    static void mask(boolean rep) {
        // Relies on CropActivity.croppedBitmap being set beforehand, as every caller does; the
        // "rep" extra is passed through unchanged.
        masking_class masking = Robolectric.buildActivity(masking_class.class,
                new Intent().putExtra("rep", rep)).setup().get();
        masking.findViewById(R.id.ok_mask).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(masking).getResultCode());
    }

    @Test
    public void photoGoesThroughPickCropAndMaskIntoThePreview() throws Exception {
        LoveVideoSelection selection = Robolectric.buildActivity(LoveVideoSelection.class).setup().get();
        // Waits for the selection screen's first load before any thumbnail is tapped.
        waitFor(() -> !selection.loading);
        selection.thumbnailViews.get(5).performClick();
        // Tapping thumbnail 5 selects effect 5, which the wait observes through
        // MediaUtils.fileCounter.
        waitFor(() -> MediaUtils.fileCounter == 5 && !selection.loading);
        selection.findViewById(R.id.save_select2).performClick();
        // Lets work posted by the click run before the started pick intent is read.
        idle(1000);
        Intent pick = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a file URI to a 400×300 green photo, which makes the selection
        // start the crop screen.
        shadowOf(selection).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile(400, 300))));

        Intent cropIntent = shadowOf(selection).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        idle(500);
        // The taps on lll_1_1 and buttonRotateRight come before Done. From a 400×300 source the
        // asserts expect a 300×300 crop, the largest square the shorter side allows.
        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonRotateRight).performClick();
        idle(1000);
        crop.findViewById(R.id.buttonDone).performClick();
        idle(1000);
        Bitmap cropped = CropActivity.croppedBitmap;
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // Forwards the crop's result code and intent, after which the selection starts the masking
        // screen.
        shadowOf(selection).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Intent maskIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals(masking_class.class.getName(), maskIntent.getComponent().getClassName());
        masking_class masking = Robolectric.buildActivity(masking_class.class, maskIntent).setup().get();
        // The masking screen opens a help dialog on start, and it is closed before OK is pressed.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.close_btn_preview).performClick();
        masking.findViewById(R.id.ok_mask).performClick();
        assertNotNull(masking_class.maskedResult);
        // No data intent is passed here, only the masking screen's result code.
        shadowOf(selection).receiveResult(maskIntent, shadowOf(masking).getResultCode(), null);

        Intent previewIntent = shadowOf(selection).getNextStartedActivity();
        LoveVideoPreview preview = Robolectric.buildActivity(LoveVideoPreview.class, previewIntent).setup().get();
        idle(500);
        ViewGroup front = preview.findViewById(R.id.mainfront);
        // The preview's front container must hold exactly one child, and that child must show
        // green.
        assertEquals(1, front.getChildCount());
        assertTrue(photoPixels(front) > 0);
    }

    @Test
    public void everyEffectDrawsThePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREEN);
        // Walks effects 0 to 14 in turn, each as MediaUtils.fileCounter.
        for (int effect = 0; effect < 15; effect++) {
            MediaUtils.fileCounter = effect;
            // The same bitmap goes into both statics, so the preview and the masking screen find
            // the photo in either one.
            LoveVideoSelection.croppedImage = photo;
            CropActivity.croppedBitmap = photo;
            // Effect 8 is masked with rep true first, and then masked again with rep false by the
            // next branch.
            if (effect == 8) {
                mask(true);
            }
            // Effects 5–11 and 13 go through masking before the preview; the rest go straight to
            // the preview.
            if ((effect >= 5 && effect <= 11) || effect == 13) {
                mask(false);
            }
            LoveVideoPreview preview = Robolectric.buildActivity(LoveVideoPreview.class).setup().get();
            idle(300);
            ViewGroup front = preview.findViewById(R.id.mainfront);
            assertEquals("effect " + effect, 1, front.getChildCount());
            assertTrue("effect " + effect + " shows the photo", photoPixels(front) > 0);
        }
    }

    @Test
    public void aStickWhoseHeightMissesTheFourPixelStepsStillLands() {
        // Effect 3 makes the preview's snowView a StickView.
        MediaUtils.fileCounter = 3;
        LoveVideoSelection.croppedImage = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        app.effects2.StickView sticks = Robolectric.buildActivity(LoveVideoPreview.class).setup().get().snowView;
        // A stick 30 px high is not a multiple of 4 (30 = 7×4 + 2).
        sticks.stick1 = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // Steps get_bitmap one frame at a time, for at most sticks.size frames or until
        // stick2Reached becomes true, and the assert requires that it was reached within that
        // bound.
        for (int frame = 0; frame < sticks.size && !sticks.stick2Reached; frame++) {
            sticks.get_bitmap();
        }
        assertTrue(sticks.stick2Reached);
    }

    @Test
    public void aLoadStillRunningWhenTheScreenClosesIsDropped() throws Exception {
        java.util.List<Runnable> background = new java.util.ArrayList<>();
        // Collects the AsyncTask runnables instead of running them, so the load is held back until
        // after the screen is destroyed.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(background::add);
        org.robolectric.android.controller.ActivityController<LoveVideoSelection> screen =
                Robolectric.buildActivity(LoveVideoSelection.class).setup();
        LoveVideoSelection selection = screen.get();
        screen.pause().stop().destroy();
        // Runs the held load only after destroy, then idles so that anything it posted is
        // delivered.
        background.forEach(Runnable::run);
        idle(100);
        // The dropped load leaves loading true and adds no views to fallview2.
        assertTrue(selection.loading);
        assertEquals(0, ((ViewGroup) selection.findViewById(R.id.fallview2)).getChildCount());
    }

    @Test
    public void cancelOnCropKeepsTheSelection() throws Exception {
        LoveVideoSelection selection = Robolectric.buildActivity(LoveVideoSelection.class).setup().get();
        waitFor(() -> !selection.loading);
        // Cleared first so the final assert shows that cancelling did not store a crop.
        CropActivity.croppedBitmap = null;
        selection.findViewById(R.id.save_select2).performClick();
        idle(1000);
        Intent pick = shadowOf(selection).getNextStartedActivity();
        shadowOf(selection).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile(200, 200))));
        Intent cropIntent = shadowOf(selection).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        idle(500);
        crop.findViewById(R.id.buttonCancel).performClick();
        idle(1000);
        assertTrue(crop.isFinishing());
        shadowOf(selection).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // After a cancelled crop the selection starts no further screen.
        assertNull(shadowOf(selection).getNextStartedActivity());
        assertNull(CropActivity.croppedBitmap);
    }

    @Test
    public void changePhotoGoesRoundPickCropAndMaskAgain() throws Exception {
        Bitmap first = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        first.eraseColor(0xFFAA0000);
        MediaUtils.fileCounter = 5;
        LoveVideoSelection.croppedImage = first;
        CropActivity.croppedBitmap = first;
        mask(false);
        LoveVideoPreview preview = Robolectric.buildActivity(LoveVideoPreview.class).setup().get();
        idle(300);
        ViewGroup front = preview.findViewById(R.id.mainfront);
        // Green sample count with the first photo. After the photo is changed to an all-green one,
        // the count must rise by more than 20 samples.
        int before = photoPixels(front);

        // Goes through pick and crop from the preview; with effect 5 the preview then starts the
        // masking screen.
        changePhoto(preview, 300);
        Intent maskIntent = shadowOf(preview).getNextStartedActivity();
        masking_class masking = Robolectric.buildActivity(masking_class.class, maskIntent).setup().get();
        masking.findViewById(R.id.ok_mask).performClick();
        shadowOf(preview).receiveResult(maskIntent, shadowOf(masking).getResultCode(), null);
        idle(300);
        assertTrue(photoPixels(front) > before + 20);

        // The second effect draws the new, smaller crop over the whole square.
        MediaUtils.fileCounter = 1;
        // Restores the first photo before a fresh preview is built for effect 1.
        LoveVideoSelection.croppedImage = first;
        preview = Robolectric.buildActivity(LoveVideoPreview.class).setup().get();
        idle(300);
        changePhoto(preview, 180);
        idle(300);
        front = preview.findViewById(R.id.mainfront);
        Bitmap shot = Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888);
        front.draw(new Canvas(shot));
        int side = front.getWidth();
        // Takes the bottom-right quarter of the snapshot. For a 400 px side it starts at (300,
        // 300) and spans 100×100, and it uses the width for both axes, so the front is taken to be
        // square.
        assertTrue(greenPixels(Bitmap.createBitmap(shot, side * 3 / 4, side * 3 / 4, side / 4, side / 4)) > 0);
    }

    /** Change photo: picks a green square photo of the given side and keeps the whole of it. */
    static void changePhoto(LoveVideoPreview preview, int side) throws Exception {
        preview.findViewById(R.id.change_gal_img).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivity();
        // Picks a square photo, so keeping all of it gives a crop of the same side.
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile(side, side))));
        Intent cropIntent = shadowOf(preview).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        idle(500);
        // Done is pressed without choosing an aspect ratio.
        crop.findViewById(R.id.buttonDone).performClick();
        idle(1000);
        // A width equal to side shows that the whole photo was kept.
        assertEquals(side, CropActivity.croppedBitmap.getWidth());
        shadowOf(preview).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
    }

    @Test
    public void maskingHelpIsNotShownAgainOnceTicked() {
        // The masking screen reads CropActivity.croppedBitmap, so it is set before the screen is
        // built.
        CropActivity.croppedBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        MediaUtils.fileCounter = 6;
        Robolectric.buildActivity(masking_class.class, new Intent().putExtra("rep", false)).setup().get();
        android.app.Dialog help = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        ((android.widget.CheckBox) help.findViewById(R.id.preview_check_box)).setChecked(true);
        help.findViewById(R.id.close_btn_preview).performClick();
        assertTrue(!help.isShowing());
        // Clears Robolectric's record of dialogs, so a null latest dialog afterwards means the
        // second screen opened none.
        org.robolectric.shadows.ShadowDialog.reset();
        Robolectric.buildActivity(masking_class.class, new Intent().putExtra("rep", false)).setup().get();
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
