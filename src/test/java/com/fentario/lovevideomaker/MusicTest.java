/*
 * Before each test, copies two bundled assets from ringtones/ into the public Music directory
 * under new names, which gives the storage tab device songs. The tests then drive MusicActivity's
 * bundled-songs fragment (existedFragment) and device-songs fragment (storageFragment),
 * RingdroidEditActivity's trim, and LoveVideoPreview's playback. The chosen track is read back
 * from MyApplication.instance.callback, which the screens set when a song is chosen. Playback is
 * checked through ShadowMediaPlayer state and data source.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import ads.media.RingtoneInfo;
import app.ringtone.adapter.RingtoneListAdapter;
import audio.editing.SoundFile;
import com.fentario.lovevideomaker.slideshow.activity.RingdroidEditActivity;

/** Music: bundled and device songs, search, and the trim screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * The public Music directory that the storage fragment lists songs from.
     */
    File music;

    @Before
    public void songs() throws Exception {
        host.MediaHost.install();
        music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // Each pair is {asset name, file name on device}, so Music ends up holding Summer Walk.mp3
        // and Night Drive.mp3.
        for (String[] song : new String[][]{{"Romance.mp3", "Summer Walk.mp3"}, {"Forever.mp3", "Night Drive.mp3"}}) {
            try (InputStream in = MyApplication.instance.getAssets().open("ringtones/" + song[0]);
                 FileOutputStream out = new FileOutputStream(new File(music, song[1]))) {
                in.transferTo(out);
            }
        }
    }

    @Test
    public void bundledSongTappedBecomesTheTrack() {
        MusicActivity screen = Robolectric.buildActivity(MusicActivity.class).setup().get();
        LoveVideoTest.idle(300);
        // Tapping a bundled song's row chooses it as the track and closes the screen; the track's
        // file must exist and last about 6000 ms, give or take 100.
        screen.existedFragment.ringtoneLayout4.performClick();
        RingtoneInfo track = MyApplication.instance.callback;
        assertTrue(new File(track.path).isFile());
        assertEquals(6000, track.duration, 100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bundledSongPlayButtonPlaysIt() throws Exception {
        MusicActivity screen = Robolectric.buildActivity(MusicActivity.class).setup().get();
        LoveVideoTest.idle(300);
        MusicActivity.ExistedSongsFragment bundled = screen.existedFragment;
        bundled.playButton1.performClick();
        // A bundled preview plays a temporary copy named temp1.mp4 in tempAudioDir, not the asset
        // itself.
        File played = new File(app.ui.MediaUtils.tempAudioDir, "temp1.mp4");
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(played.toString()),
                shadowOf(bundled.player).getDataSource());
        assertTrue(bundled.player.isPlaying());
        try (InputStream song = MyApplication.instance.getAssets().open("ringtones/" + bundled.ringtones.get(0).path)) {
            // The copy must match the asset of the first bundled ringtone byte for byte, which
            // ties playButton1 to index 0.
            assertTrue(java.util.Arrays.equals(song.readAllBytes(), Files.readAllBytes(played.toPath())));
        }
    }

    @Test
    public void aPreviewLeftIsReleased() {
        MusicActivity screen = Robolectric.buildActivity(MusicActivity.class).setup().get();
        LoveVideoTest.idle(300);
        MusicActivity.ExistedSongsFragment bundled = screen.existedFragment;
        bundled.playButton1.performClick();
        MediaPlayer first = bundled.player;
        bundled.playButton3.performClick();
        // Starting a second bundled preview must move the first player to END, meaning it was
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        RingtoneListAdapter songs = screen.storageFragment.adapter;
        songs.getView(0, null, screen.storageFragment.listView).findViewById(R.id.play_button).performClick();
        MediaPlayer song = songs.currentPlayer;
        songs.getView(1, null, screen.storageFragment.listView).findViewById(R.id.play_button).performClick();
        // The device list follows the same rule: a new row's preview releases the adapter's
        // current player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
    }

    @Test
    public void aRowTappedAfterAFailedPreviewStillChoosesAndCloses() throws Exception {
        MusicActivity screen = Robolectric.buildActivity(MusicActivity.class).setup().get();
        LoveVideoTest.idle(300);
        File temp = app.ui.MediaUtils.tempAudioDir;
        app.ui.MediaUtils.deleteRecursive(temp);
        // Replaces the temp audio directory with an empty file of the same name, so copying a
        // preview there fails; the finally block puts the directory back for later tests.
        Files.write(temp.toPath(), new byte[0]);
        try {
            screen.existedFragment.playButton1.performClick();
            screen.existedFragment.ringtoneLayout2.performClick();
            assertTrue(screen.isFinishing());
        } finally {
            temp.delete();
            temp.mkdirs();
        }
    }

    @Test
    public void deviceSongsAreListedAndSearched() {
        MusicActivity screen = Robolectric.buildActivity(MusicActivity.class).setup().get();
        LoveVideoTest.idle(300);
        assertEquals(2, screen.storageFragment.songs.size());
        ((EditText) screen.findViewById(R.id.editText_search)).setText("night");
        assertEquals(1, screen.storageFragment.filteredSongs.size());
        assertEquals("Night Drive", screen.storageFragment.filteredSongs.get(0).title);

        // Position 0 refers to the filtered list, so the trim screen gets Night Drive's absolute
        // path as "music".
        screen.storageFragment.listView.performItemClick(null, 0, 0);
        Intent trim = shadowOf(screen).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(new File(music, "Night Drive.mp3").getAbsolutePath(), trim.getStringExtra("music"));
    }

    @Test
    public void trimmedPartBecomesTheTrack() throws Exception {
        RingdroidEditActivity trim = Robolectric.buildActivity(RingdroidEditActivity.class,
                new Intent().putExtra("music", new File(music, "Summer Walk.mp3").getAbsolutePath())).setup().get();
        // The song is decoded in the background, and soundFile stays null until that finishes.
        LoveVideoTest.waitFor(() -> trim.soundFile != null);
        double perFrame = trim.soundFile.getSecondsPerFrame();
        // Progress is counted in frames. With 0.026 s per frame, for example, 2 / 0.026 = 76.9
        // rounds up to frame 77, about 2.002 s, which the text shows as 00:02.
        trim.startBar.setProgress((int) Math.ceil(2 / perFrame));
        trim.endBar.setProgress((int) Math.ceil(5 / perFrame));
        assertEquals("00:02", trim.startText.getText().toString());
        assertEquals("00:05", trim.endText.getText().toString());
        trim.findViewById(R.id.trim_save).performClick();
        LoveVideoTest.waitFor(trim::isFinishing);
        RingtoneInfo track = MyApplication.instance.callback;
        assertEquals(trim.outputLocation.getPath(), track.path);
        // The saved part must last 3 s (5 − 2), give or take 60 ms, both as recorded in callback
        // and when the saved file is decoded again.
        assertEquals(3000, track.duration, 60);
        SoundFile saved = SoundFile.create(track.path, null);
        assertEquals(3.0, saved.getNumFrames() * saved.getSecondsPerFrame(), 0.06);
    }

    @Test
    public void unreadableSongShowsTheError() throws Exception {
        File text = new File(music, "notes.mp3");
        // A text file with an .mp3 name, so decoding fails and the error dialog appears.
        Files.write(text.toPath(), "not a song".getBytes());
        RingdroidEditActivity trim = Robolectric.buildActivity(RingdroidEditActivity.class,
                new Intent().putExtra("music", text.getAbsolutePath())).setup().get();
        LoveVideoTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(trim.getText(R.string.trim_read_error), shadowOf(dialog).getMessage());
    }

    @Test
    public void chosenTrackIsPlayedByThePreview() {
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        // Effect 0, with a blank 300×300 photo as the preview's image.
        app.ui.MediaUtils.fileCounter = 0;
        LoveVideoSelection.croppedImage = photo;
        // With audio read access granted, the audio button opens the music picker directly.
        shadowOf(MyApplication.instance).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        LoveVideoPreview preview = Robolectric.buildActivity(LoveVideoPreview.class).setup().get();
        preview.findViewById(R.id.audio_button).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivity();
        MusicActivity screen = Robolectric.buildActivity(MusicActivity.class, pick).setup().get();
        LoveVideoTest.idle(300);
        screen.existedFragment.ringtoneLayout2.performClick();
        // The preview is handed RESULT_CANCELED, yet it must still load and play the track stored
        // in callback.
        shadowOf(preview).receiveResult(pick, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(MyApplication.instance.callback.path),
                shadowOf(preview.mediaPlayer).getDataSource());
        assertTrue(preview.mediaPlayer.isPlaying());
    }
}
