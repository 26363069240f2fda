/*
 * Draws frames from a shared FrameRenderer over a source bitmap, and once setsavetrue is called
 * also feeds each frame to a FrameRecorder. Each onDraw normally ends by invalidating, so passes
 * repeat; while recording, each pass composes the rendered frame plus overlay, reports progress to
 * the hosting context as a FileCallback and encodes the frame, until the count ends recording and
 * the output file is handed back.
 */
package app.slideshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fentario.lovevideomaker.MyApplication;

import app.ui.MediaUtils;

import app.callbacks.FileCallback;

import ads.media.RingtoneInfo;

import video.app.ui.encoder.FrameRecorder;

import java.io.File;

public class RecordingView extends View {
    /**
     * Static, so every instance shares one renderer and a replacement affects all.
     */
    public static FrameRenderer renderer;
    public boolean needsRedraw = true;
    public boolean recording = false;
    public Context context;
    public Bitmap sourceBitmap;
    public String themeName;
    public FrameRecorder encoder;
    public final File outputFile;
    public Bitmap frameBitmap;
    public int frameCount;
    public int bitrate = 2000;
    public Bitmap overlay;

    /**
     * Forcing needsRedraw makes the next onDraw build a fresh renderer; themeName keeps its
     * earlier value when no ringtone callback is set.
     */
    public void setsavetrue(Bitmap paramBitmap) {
        overlay = paramBitmap;
        needsRedraw = true;
        recording = true;
        RingtoneInfo localRingtoneInfo = MyApplication.instance.callback;
        if (localRingtoneInfo != null)
            themeName = localRingtoneInfo.path;
        encoder = new FrameRecorder(context, outputFile, MyApplication.maxHeight, MyApplication.maxWidth, 15.0F);
        encoder.begin(themeName, 18);
        invalidate();
    }

    public RecordingView(Context paramContext, Bitmap paramBitmap, int paramInt) {
        super(paramContext);
        context = paramContext;
        sourceBitmap = paramBitmap;
        // Square, paramInt on each side, and reused for every frame.
        frameBitmap = Bitmap.createBitmap(paramInt, paramInt, Bitmap.Config.ARGB_8888);
        outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());
    }

    public Bitmap getBitmap() {
        Canvas canvas = new Canvas(frameBitmap);

        if (renderer == null)
            renderer = new FrameRenderer(getWidth(), getHeight());


        Bitmap localBitmap = renderer.render(sourceBitmap);
        canvas.drawBitmap(localBitmap, 0.0F, 0.0F, null);

        if (overlay != null) {
            canvas.drawBitmap(overlay, 0.0F, 0.0F, null);
        }
        return frameBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (renderer == null || needsRedraw)
            renderer = new FrameRenderer(getWidth(), getHeight());


        FrameRenderer currentRenderer = renderer;
        // After this pass, a new renderer is built only when the current one sets resetRequested.
        needsRedraw = currentRenderer.resetRequested;

        if (recording) {
            // records 300 frames, one per draw pass
            if (frameCount < 300) {

                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                // Share of frames already encoded; frameCount 150 gives (150 / 300) * 100 = 50.
                int progress = (int) ((frameCount / 300f) * 100);
                final FileCallback status = (FileCallback) context;
                status.onProgress(progress);
                encoder.addFrame(bitmap);
                frameCount++;
            } else {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                encoder.finish();
                recording = false;
                frameCount = 0;
                final FileCallback status = (FileCallback) context;
                status.onFileReady(outputFile);

                return;
            }
        } else {
            canvas.drawBitmap(currentRenderer.render(sourceBitmap), 0.0F, 0.0F, null);
        }
        invalidate();
    }
}
