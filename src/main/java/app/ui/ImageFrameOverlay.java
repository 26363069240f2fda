package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.fentario.lovevideomaker.MyApplication;

import java.io.File;
import java.util.ArrayList;

import app.callbacks.FileCallback;
import video.app.ui.encoder.FrameRecorder;

/**
 * The slideshow preview for overlay type 1: the slides in order, FRAMES_PER_SLIDE counts each,
 * each count turning the slide towards the next one as a 3D cube, with the captured sticker and
 * frame layer (MyApplication.cachedBitmap) on top. While recording, each count is one frame for
 * the encoder, and the finished file goes to the host's onFileReady.
 */
public class ImageFrameOverlay extends View {
    public static final int FRAMES_PER_SLIDE = 30;
    public final ArrayList<Bitmap> slides;
    public final Bitmap frame;
    public final Canvas frameCanvas;
    public boolean paused;
    public boolean recording;
    public int frameCounter;
    public int lastFrame = -1;
    public String audioPath;
    public FrameRecorder encoder;
    /** The context the recorder writes for (the preview reads it under this name). */
    public Context frameWidth;
    /** The file the recording is written to (the preview reads it under this name). */
    public File frameHeight;
    public float secondsPerImage;
    protected final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public ImageFrameOverlay(Context context, ArrayList<Bitmap> slides, int height, int width) {
        super(context);
        this.slides = slides;
        this.frame = Bitmap.createBitmap(Math.max(width, 2), Math.max(height, 2), Bitmap.Config.ARGB_8888);
        this.frameCanvas = new Canvas(frame);
        this.frameWidth = context;
        this.frameHeight = new File(MediaUtils.creationsDir, MediaUtils.newVideoFileName());
        this.secondsPerImage = MyApplication.instance.zoomLevel;
    }

    public void setCount(int count) {
        frameCounter = count;
        invalidate();
    }

    public void setFrameRate(float secondsPerImage) {
        this.secondsPerImage = secondsPerImage;
    }

    /** The number of counts the show lasts: one transition between each two slides. */
    public int totalFrames() {
        return Math.max(0, slides.size() - 1) * FRAMES_PER_SLIDE;
    }

    /** Draws count into the frame bitmap. */
    public Bitmap renderFrame(int count) {
        frameCanvas.drawColor(Color.BLACK);
        if (!slides.isEmpty()) {
            int index = Math.min(count / FRAMES_PER_SLIDE, slides.size() - 1);
            Bitmap from = slides.get(index);
            Bitmap to = slides.get(Math.min(index + 1, slides.size() - 1));
            drawTransition(frameCanvas, from, to, (count % FRAMES_PER_SLIDE) / (float) FRAMES_PER_SLIDE);
        }
        Bitmap layer = MyApplication.cachedBitmap;
        if (layer != null) {
            frameCanvas.drawBitmap(layer, null, new Rect(0, 0, frame.getWidth(), frame.getHeight()), paint);
        }
        return frame;
    }

    /** The cube turn: from leaves to the left as to comes in from the right. */
    protected void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float t) {
        int w = frame.getWidth();
        drawFace(canvas, from, -90f * t, w, -w * t);
        drawFace(canvas, to, 90f * (1 - t), 0, w * (1 - t));
    }

    /** Draws a slide turned by degrees about its edge at pivotX, moved right by dx. */
    private void drawFace(Canvas canvas, Bitmap slide, float degrees, float pivotX, float dx) {
        int w = frame.getWidth(), h = frame.getHeight();
        Camera camera = new Camera();
        Matrix matrix = new Matrix();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        matrix.preTranslate(-pivotX, -h / 2f);
        matrix.postTranslate(pivotX + dx, h / 2f);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(slide, null, new RectF(0, 0, w, h), paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = totalFrames();
        Bitmap shown = renderFrame(Math.min(frameCounter, Math.max(total - 1, 0)));
        canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        if (recording && encoder != null) {
            if (frameCounter < total) {
                if (frameCounter != lastFrame) {
                    encoder.addFrame(shown);
                    lastFrame = frameCounter;
                    ((FileCallback) getContext()).onProgress(frameCounter * 100 / total);
                }
                frameCounter++;
                invalidate();
            } else {
                encoder.finish();
                recording = false;
                ((FileCallback) getContext()).onFileReady(encoder.outputFile);
            }
        } else if (!paused && total > 0) {
            frameCounter = (frameCounter + 1) % total;
            postInvalidateDelayed((long) (secondsPerImage * 1000 / FRAMES_PER_SLIDE));
        }
    }
}
