/*
 * Host-side stand-in (see README): Robolectric's MediaPlayer knows a file only when told what it
 * holds. This provider tells it the real duration read from the file: MP3 frames, or an MP4's
 * movie header. It also makes every MediaPlayer that is created behave as a device's does when
 * called in the wrong state (Robolectric's EMULATE: prepare() on a prepared player throws).
 * The tests and the start command install it, with the MediaStore stand-in.
 */
package host;

import android.os.Environment;
import android.provider.MediaStore;

import org.mp4parser.IsoFile;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import audio.editing.SoundFile;

public final class MediaHost {
    private MediaHost() {
    }

    /**
     * Installs the media-info provider, device-like players and the MediaStore stand-in for the
     * "media" authority, and lays out the device's storage as a phone has it: the public
     * Pictures, Music and Movies folders inside the mounted external storage root, with 4 GB of
     * it free.
     */
    public static void install() {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowMediaPlayer.setMediaInfoProvider(MediaHost::info);
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        Object value = ReflectionHelpers.getField(source, "dataSource");
        String path = value == null ? null : value.toString();
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return new ShadowMediaPlayer.MediaInfo((int) durationMillis(path), 0);
        } catch (Exception unreadable) {
            return null;
        }
    }

    static long durationMillis(String path) throws Exception {
        byte[] head = new byte[8];
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            in.read(head);
        }
        if (new String(head, 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("ftyp")) {
            try (IsoFile mp4 = new IsoFile(path)) {
                var header = mp4.getMovieBox().getMovieHeaderBox();
                return header.getDuration() * 1000 / header.getTimescale();
            }
        }
        SoundFile mp3 = SoundFile.create(path, fraction -> true);
        return Math.round(mp3.getNumFrames() * mp3.getSecondsPerFrame() * 1000);
    }
}
