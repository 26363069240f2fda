package video.app.ui.encoder;

import android.content.Context;
import android.graphics.Bitmap;

import org.jcodec.api.android.AndroidSequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Rational;
import org.mp4parser.Container;
import org.mp4parser.muxer.FileDataSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;
import org.mp4parser.muxer.tracks.MP3TrackImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Records the frames it is given into an H.264 MP4 at the given size and rate. When an audio
 * path is given, that MP3 track, cut to the given seconds, is muxed in when the recording ends.
 * {@link #finish()} returns with the file complete.
 */
public class FrameRecorder {
    public final Context context;
    public final File outputFile;
    public final int width;
    public final int height;
    public final float fps;
    public String audioPath;
    public int seconds;
    private File videoOnly;
    private SeekableByteChannel channel;
    private AndroidSequenceEncoder encoder;

    public FrameRecorder(Context context, File outputFile, int width, int height, float fps) {
        this.context = context;
        this.outputFile = outputFile;
        // H.264 works on whole macroblock pairs of chroma: keep both sides even.
        this.width = width & ~1;
        this.height = height & ~1;
        this.fps = fps;
    }

    /**
     * Opens the encoder; the audio of audioPath (null for none) is cut to seconds.
     */
    public void start(String audioPath, int seconds) {
        this.audioPath = audioPath;
        this.seconds = seconds;
        try {
            File parent = outputFile.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            videoOnly = new File(parent, outputFile.getName() + ".video");
            channel = NIOUtils.writableChannel(videoOnly);
            encoder = new AndroidSequenceEncoder(channel, Rational.R(Math.round(fps * 1000), 1000));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void begin(String audioPath, int seconds) {
        start(audioPath, seconds);
    }

    /**
     * Encodes a copy of the frame at the recorder's size, so the caller may reuse its bitmap.
     */
    public void addFrame(Bitmap frame) {
        Bitmap copy = Bitmap.createScaledBitmap(frame, width, height, true);
        try {
            encoder.encodeImage(copy.getConfig() == Bitmap.Config.ARGB_8888 ? copy : copy.copy(Bitmap.Config.ARGB_8888, false));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onFrame(Bitmap frame) {
        addFrame(frame);
    }

    public void finish() {
        try {
            encoder.finish();
            NIOUtils.closeQuietly(channel);
            if (audioPath == null || audioPath.isEmpty()) {
                outputFile.delete();
                if (!videoOnly.renameTo(outputFile)) {
                    throw new IOException("cannot move " + videoOnly + " to " + outputFile);
                }
                return;
            }
            Movie video = MovieCreator.build(videoOnly.getPath());
            Movie movie = new Movie();
            for (Track track : video.getTracks()) {
                movie.addTrack(track);
            }
            movie.addTrack(cut(new MP3TrackImpl(new FileDataSourceImpl(audioPath)), seconds));
            Container container = new DefaultMp4Builder().build(movie);
            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                container.writeContainer(out.getChannel());
            }
            videoOnly.delete();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onFinish() {
        finish();
    }

    /**
     * The samples of track that start before the given number of seconds.
     */
    static Track cut(Track track, int seconds) {
        long limit = (long) seconds * track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        long time = 0;
        int samples = 0;
        while (samples < durations.length && time < limit) {
            time += durations[samples++];
        }
        return new ClippedTrack(track, 0, samples);
    }
}
