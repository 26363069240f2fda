/*
 * Robolectric tests of the creations gallery and the video player. Before each test, the sample
 * clip is copied twice into the video folder and once into the creations folder, so the two tabs
 * should list 2 and 1 items. tap lays out a list and sends it a touch down and up. The gallery
 * tests check the counts, that a tap opens VideoPlayActivity with the file path in EXTRA_TEXT, and
 * that a confirmed delete removes the file and reloads the list. The player test covers play,
 * pause, seek and sharing.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.ui.MediaUtils;
import app.videolist.SlideshowListFragment;
import app.videolist.VideoListFragment;
import com.fentario.lovevideomaker.creations.AppGallery;
import com.fentario.lovevideomaker.slideshow.activity.VideoPlayActivity;

/** The creations gallery and the video player. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Fresh copies for each test. The delete test removes one of them.
     */
    File first;
    File second;
    File slideshow;

    @Before
    public void videos() throws Exception {
        host.MediaHost.install();
        File sample = new File(getClass().getResource("/sample.mp4").toURI());
        // MediaUtils' folders are fixed when it first loads, so they outlive a single test
        MediaUtils.deleteRecursive(MediaUtils.videoDir);
        MediaUtils.deleteRecursive(MediaUtils.creationsDir);
        MediaUtils.videoDir.mkdirs();
        MediaUtils.creationsDir.mkdirs();
        // Files.copy fails when the target exists, so the folders must be emptied first.
        first = Files.copy(sample.toPath(), new File(MediaUtils.videoDir, "a.mp4").toPath()).toFile();
        second = Files.copy(sample.toPath(), new File(MediaUtils.videoDir, "b.mp4").toPath()).toFile();
        slideshow = Files.copy(sample.toPath(), new File(MediaUtils.creationsDir, "c.mp4").toPath()).toFile();
    }

    /**
     * A RecyclerView in a test has no size and no child views until it is measured and laid out,
     * so it is given a fixed 320×480. The position is a child index, which matches the adapter
     * position here because a fresh layout starts unscrolled.
     */
    static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        View cell = list.getChildAt(position);
        // Touches 5 px inside the cell's top-left corner. The up comes 50 ms after the down, which
        // makes a tap.
        float x = cell.getLeft() + 5, y = cell.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tabsListTheVideosAndATapPlaysIt() throws Exception {
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class).setup().get();
        LoveVideoTest.idle(500);
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals("Video Maker", pager.getAdapter().getPageTitle(0));
        // The fragment indexes assume the pager added the video tab first and the slideshow tab
        // second.
        VideoListFragment videos = (VideoListFragment) gallery.getSupportFragmentManager().getFragments().get(0);
        SlideshowListFragment shows = (SlideshowListFragment) gallery.getSupportFragmentManager().getFragments().get(1);
        // each list loads in an AsyncTask, whose result reaches the main thread from a pool thread
        LoveVideoTest.waitFor(() -> videos.recyclerView.getAdapter() != null && shows.recyclerView.getAdapter() != null);
        // Two and one, matching the files copied in the setup.
        assertEquals(2, videos.recyclerView.getAdapter().getItemCount());
        assertEquals(1, shows.recyclerView.getAdapter().getItemCount());

        tap(shows.recyclerView, 0);
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(slideshow.getAbsolutePath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playerPlaysPausesSeeksAndShares() throws Exception {
        // The clip is played from the public Movies folder. The share must then give a content URI
        // through the app's FileProvider authority rather than the bare path.
        File movies = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = Files.copy(first.toPath(), new File(movies, "shared.mp4").toPath()).toFile();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, video.getAbsolutePath())).setup().get();
        LoveVideoTest.idle(300);
        assertTrue(player.videoView.isPlaying());
        assertEquals(player.videoView.getDuration(), player.seekBar.getMax());
        // The sample clip lasts about 2 s.
        assertEquals("00:02", player.durationText.getText().toString());
        player.findViewById(R.id.ivPlayPause).performClick();
        assertFalse(player.videoView.isPlaying());
        // After setting the progress, the test calls onStopTrackingTouch itself, as a user
        // releasing the thumb would. The player must then be at 1500 ms.
        player.seekBar.setProgress(1500);
        player.onStopTrackingTouch(player.seekBar);
        assertEquals(1500, player.videoView.getCurrentPosition());

        player.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, and the stream URI sits inside that inner intent.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("com.fentario.lovevideomaker.fileprovider", shared.getAuthority());
    }

    @Test
    public void deleteConfirmedRemovesTheFileAndTheListReloads() throws Exception {
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class).setup().get();
        LoveVideoTest.idle(500);
        VideoListFragment videos = (VideoListFragment) gallery.getSupportFragmentManager().getFragments().get(0);
        LoveVideoTest.waitFor(() -> videos.recyclerView.getAdapter() != null);
        tap(videos.recyclerView, 0);
        Intent play = shadowOf(gallery).getNextStartedActivity();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        player.findViewById(R.id.delete).performClick();
        // Gives the confirmation dialog time to show before its yes button is clicked.
        LoveVideoTest.idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(new File(play.getStringExtra(Intent.EXTRA_TEXT)).exists());
        assertTrue(player.isFinishing());
        // The two activities were built separately, so the player's result is handed to the
        // gallery by hand. This is what triggers the reload.
        shadowOf(gallery).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // One video is left of the two.
        LoveVideoTest.waitFor(() -> videos.recyclerView.getAdapter().getItemCount() == 1);
    }
}
