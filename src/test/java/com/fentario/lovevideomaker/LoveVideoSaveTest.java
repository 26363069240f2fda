/*
 * Robolectric tests of saving a love video. The first test saves the effect over a green photo. It
 * checks that the bundled song was looped to cover the clip, and that playedVideo finds a
 * 270-frame, 18 s MP4 with sound, listed in MediaStore. The second test swaps FrameCapture in as
 * the listener of two effect views. Each frame handed on must match what the view last drew, and a
 * draw after the end must add nothing. Drawing the view is what moves an effect forward, so both
 * tests draw in a loop.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ui.MediaUtils;
import audio.editing.SoundFile;
import video.app.ui.encoder.FrameRecorder;

/** Love video save: the effect recorded to an MP4 with the looped track, published and played. */
@RunWith(RobolectricTestRunner.class)
public class LoveVideoSaveTest {
    @Before
    public void host() {
        host.MediaHost.install();
        // MediaUtils makes the app folders when it first loads, which an earlier test may have done
        MainLaunchPage.videoDir.mkdirs();
    }

    @Test
    public void savedEffectIsAPlayableMp4WithTheTrack() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(LoveVideoTest.GREEN);
        // Chooses the effect LoveVideoPreview runs.
        MediaUtils.fileCounter = 0;
        LoveVideoSelection.croppedImage = photo;
        LoveVideoPreview preview = Robolectric.buildActivity(LoveVideoPreview.class).setup().get();
        LoveVideoTest.idle(300);
        // The bundled track's path, read before saving, to compare against the looped copy.
        String track = MyApplication.instance.callback.path;
        preview.findViewById(R.id.save_select2).performClick();
        View effect = ((ViewGroup) preview.findViewById(R.id.mainfront)).getChildAt(0);
        Bitmap screen = Bitmap.createBitmap(effect.getWidth(), effect.getHeight(), Bitmap.Config.ARGB_8888);
        // Keeps drawing the effect so it hands on frames. The loop ends when the preview reports
        // the media scan, or after 600 rounds of 70 ms.
        for (int i = 0; i < 600 && !preview.mediaScanned; i++) {
            LoveVideoTest.idle(70);
            effect.draw(new Canvas(screen));
        }
        LoveVideoTest.idle(1500);

        // the 6 s bundled song is looped past the 18 s clip
        SoundFile looped = SoundFile.create(new File(MainLaunchPage.videoDir, "dummy.mp3").getPath(), null);
        assertTrue(looped.getNumFrames() * looped.getSecondsPerFrame() >= 18);
        // The looped file holds at least three times the source track's frames.
        assertTrue(SoundFile.create(track, null).getNumFrames() * 3 <= looped.getNumFrames());

        // 270 frames over 18 s is 15 frames a second.
        playedVideo(preview, 270, 18.0);
    }

    /** Keeps the frames an effect hands on, in place of the encoder. */
    static class FrameCapture extends FrameRecorder {
        Bitmap last;
        int frames;
        boolean finished;

        FrameCapture(Context context) {
            // start is never called and the overrides below bypass the encoder, so the file name
            // and the 2×2 size go unused.
            super(context, new File("unused.mp4"), 2, 2, 15.0F);
        }

        @Override
        public void onFrame(Bitmap frame) {
            // Copied because the effect may reuse the bitmap it hands on.
            last = frame.copy(Bitmap.Config.ARGB_8888, false);
            frames++;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Test
    public void eachRecordedFrameIsTheOneShownAndARedrawAfterTheEndRecordsNothing() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(LoveVideoTest.GREEN);
        // Effect 7 draws in heartBurstView and effect 9 in envelopeView.
        for (int effect : new int[]{7, 9}) {
            MediaUtils.fileCounter = effect;
            LoveVideoSelection.croppedImage = photo;
            CropActivity.croppedBitmap = photo;
            LoveVideoTest.mask(false);
            LoveVideoPreview preview = Robolectric.buildActivity(LoveVideoPreview.class).setup().get();
            LoveVideoTest.idle(300);
            LoveVideoPreview.renderEffect(preview);
            FrameCapture capture = new FrameCapture(preview);
            View view = effect == 7 ? preview.heartBurstView : preview.envelopeView;
            if (effect == 7) {
                preview.heartBurstView.listener = capture;
            } else {
                preview.envelopeView.listener = capture;
            }
            // Each pass draws the view once, which may hand on one frame.
            while (!capture.finished) {
                Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(shown));
                // The draw that ends the recording is not compared.
                if (!capture.finished) {
                    Bitmap last = capture.last;
                    assertTrue("effect " + effect + " frame " + capture.frames,
                            Bitmap.createBitmap(shown, 0, 0, last.getWidth(), last.getHeight()).sameAs(last));
                }
            }
            int frames = capture.frames;
            // One more draw after the end must hand on no frame.
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
            assertEquals(frames, capture.frames);
        }
    }

    /**
     * The video the screen opened the player on, checked to hold frames frames at the app's size
     * and seconds of picture and sound, and to have its MediaStore row.
     */
    static File playedVideo(Activity screen, int frames, double seconds) throws Exception {
        Intent play = shadowOf(screen).getNextStartedActivity();
        File video = new File(play.getStringExtra(Intent.EXTRA_TEXT));
        Movie movie = MovieCreator.build(video.getPath());
        // "vide" and "soun" are the MP4 handler types of the picture and sound tracks. get()
        // throws if either track is missing.
        Track picture = movie.getTracks().stream().filter(t -> t.getHandler().equals("vide")).findFirst().get();
        Track sound = movie.getTracks().stream().filter(t -> t.getHandler().equals("soun")).findFirst().get();
        assertEquals(frames, picture.getSamples().size());
        assertEquals(MyApplication.maxWidth, (int) picture.getTrackMetaData().getWidth());
        // The duration is in timescale units, so dividing by the timescale gives seconds, within
        // 0.1 s.
        assertEquals(seconds, picture.getDuration() / (double) picture.getTrackMetaData().getTimescale(), 0.1);
        assertEquals(seconds, sound.getDuration() / (double) sound.getTrackMetaData().getTimescale(), 0.1);
        try (Cursor rows = screen.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // The played file must be the path in the first MediaStore video row.
            assertTrue(rows.moveToFirst());
            assertEquals(video.getAbsolutePath(), rows.getString(rows.getColumnIndexOrThrow("_data")));
        }
        return video;
    }
}
