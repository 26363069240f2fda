package audio.editing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An MP3 file read as its list of frames: where each frame starts, how long it is, and how many
 * samples it holds, so a run of whole frames can be written out as a shorter, playable MP3.
 */
public class SoundFile {
    public interface ProgressListener {
        /** Returns false to stop reading. */
        boolean reportProgress(double fractionComplete);
    }

    private static final int[][] BITRATES = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},  // MPEG-1 layer I
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},     // MPEG-1 layer II
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},      // MPEG-1 layer III
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},     // MPEG-2/2.5 layer I
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};         // MPEG-2/2.5 layers II, III
    private static final int[][] SAMPLE_RATES = {{11025, 12000, 8000}, null, {22050, 24000, 16000}, {44100, 48000, 32000}};

    private final byte[] data;
    private final List<int[]> frames = new ArrayList<>();  // {offset, length}
    private int sampleRate;
    private int samplesPerFrame;

    private SoundFile(byte[] data) {
        this.data = data;
    }

    /**
     * Reads the MP3 at path; a file with no MP3 frames is refused with an IOException.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        byte[] bytes;
        try (InputStream in = new FileInputStream(path)) {
            bytes = in.readAllBytes();
        }
        SoundFile soundFile = new SoundFile(bytes);
        soundFile.readFrames(listener);
        if (soundFile.frames.isEmpty()) {
            throw new IOException("No MP3 frames in " + path);
        }
        return soundFile;
    }

    private void readFrames(ProgressListener listener) {
        int pos = 0;
        // An ID3v2 tag: "ID3", version, flags, then a 28-bit syncsafe size.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F));
        }
        while (pos + 4 <= data.length) {
            int length = frameLength(pos);
            if (length <= 0 || pos + length > data.length) {
                pos++;
                continue;
            }
            frames.add(new int[]{pos, length});
            pos += length;
            if (listener != null && frames.size() % 100 == 0 && !listener.reportProgress(pos / (double) data.length)) {
                return;
            }
        }
        if (listener != null) {
            listener.reportProgress(1.0);
        }
    }

    /** The length of the frame whose header starts at pos, or 0 when there is none. */
    private int frameLength(int pos) {
        int b1 = data[pos + 1] & 0xFF, b2 = data[pos + 2] & 0xFF;
        if ((data[pos] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0) {
            return 0;
        }
        int version = (b1 >> 3) & 3;  // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
        int layer = 4 - ((b1 >> 1) & 3);  // 1, 2 or 3
        int bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3, padding = (b2 >> 1) & 1;
        if (version == 1 || layer == 4 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        boolean mpeg1 = version == 3;
        int bitrate = 1000 * BITRATES[mpeg1 ? layer - 1 : (layer == 1 ? 3 : 4)][bitrateIndex];
        int rate = SAMPLE_RATES[version][rateIndex];
        int samples = layer == 1 ? 384 : (layer == 3 && !mpeg1 ? 576 : 1152);
        if (frames.isEmpty()) {
            sampleRate = rate;
            samplesPerFrame = samples;
        } else if (rate != sampleRate) {
            return 0;
        }
        return layer == 1 ? (12 * bitrate / rate + padding) * 4 : samples / 8 * bitrate / rate + padding;
    }

    public int getNumFrames() {
        return frames.size();
    }

    /** Seconds of sound per frame. */
    public double getSecondsPerFrame() {
        return samplesPerFrame / (double) sampleRate;
    }

    /**
     * Writes numFrames frames from startFrame on (clipped to the file's frames) to outFile.
     */
    public void writeFile(File outFile, int startFrame, int numFrames) throws IOException {
        int first = Math.max(0, startFrame);
        int last = Math.min(frames.size(), startFrame + numFrames);
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            for (int i = first; i < last; i++) {
                int[] frame = frames.get(i);
                out.write(data, frame[0], frame[1]);
            }
        }
    }
}
