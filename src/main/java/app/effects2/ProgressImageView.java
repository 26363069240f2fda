/*
 * Renders square frames from a base image, five concentric copies of the particle bitmap whose
 * scales grow a little each frame, a centred stamp and an optional overlay. The constructor builds
 * the stamp once by clipping the source to the drop's shape. get_img renders a frame and advances
 * the scales on every call. onDraw shows a frame on each draw, and while running it also sends the
 * frame to pr and reports progress through the context.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import app.ui.MediaUtils;
import app.callbacks.FileCallback;
import video.app.ui.encoder.FrameRecorder;

import java.io.File;

public class ProgressImageView extends View {

    public int maxProgress = 2000 ;
    public Bitmap sourceBitmap, stamp;
    public Bitmap output;
    public Bitmap particleBitmap, dropBitmap, baseBitmap, overlay;
    /**
     * Used as both the width and the height of each frame, truncated to int.
     */
    public float size;
    public FrameRecorder pr;
    public boolean rotate;
    /**
     * Zoom factor of each particle copy, changed in place by every get_img call.
     */
    public float[] scales;
    public int progress;
    public String filepath;
    public boolean running;
    public Context context;
    public final File cacheFile;
    public final Bitmap cacheImage;

    public ProgressImageView(Context cntx, Bitmap source, Bitmap particle, float radius, Bitmap drop, Bitmap base, boolean rotate) {
        super(cntx);
        this.context = cntx;
        this.sourceBitmap = source;
        this.particleBitmap = particle;
        this.size = radius;
        this.dropBitmap = drop;
        this.baseBitmap = base;
        this.rotate = rotate;
        scales = new float[]{0.2f, 0.6f, 1f, 1.4f, 1.7f};
        // The stamp is drop-sized: the source, at 70 percent scale when rotate is set, is drawn
        // and then cut to the drop's opaque area by DST_IN.
        cacheImage = Bitmap.createBitmap(drop.getWidth(), drop.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if(rotate) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.7f, 0.7f);
            canvas.drawBitmap(sourceBitmap, matrix, paint);
        }
        else {
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(dropBitmap, 0, 0, paint);
        paint.setXfermode(null);
        this.stamp = cacheImage;
        cacheFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());
    }

    // get_img()
    public Bitmap get_img() {
        output = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        Matrix matrix = new Matrix();
        // Each call adds 0.01, and a scale past 2.0 restarts at 0.25. The copy starting at 0.2
        // wraps after about 181 calls, and each later cycle takes about 176.
        for (int i = 0; i < scales.length; i++) {
            scales[i] = (float) (((double) scales[i] + 0.01d));
            if ((double) scales[i] > 2.0d) {
                scales[i] = 0.25f;
            }
        }
        for (float scale : scales) {
            matrix.reset();
            // Scaling about the particle's centre keeps all five copies concentric.
            matrix.postScale(scale, scale, particleBitmap.getWidth() / 2, particleBitmap.getHeight() / 2);
            matrix.postTranslate(0.0f, 0.0f);
            canvas.drawBitmap(particleBitmap, matrix, paint);
        }
        // Integer division centres the stamp: a 500 px canvas and a 300 px stamp give an offset of
        // 100.
        canvas.drawBitmap(stamp, (canvas.getWidth() - stamp.getWidth()) / 2, (canvas.getHeight() - stamp.getHeight()) / 2, null);
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        return output;
    }

    // onDraw()
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(running) {
            // Recording lasts 300 frames, and progress 150 reports 50 percent. get_img runs once
            // per frame, and pr gets the image shown. context must implement FileCallback.
            if (this.progress < 300) {
                Bitmap bmp = get_img();
                canvas.drawBitmap(bmp, 0, 0, null);
                // The last recorded frame, progress 299, reports 99; the frame drawn at 300 is not
                // sent to pr.
                int progress = (int) (((float) this.progress / 300f) * 100);
                ((FileCallback) context).onProgress(progress);
                pr.onFrame(bmp);
                invalidate();
                this.progress += 1;
            } else {
                // This branch does not call invalidate, so drawing stops after onFinish, and
                // progress and running return to 0 and false.
                canvas.drawBitmap(get_img(), 0, 0, null);
                pr.onFinish();
                progress = 0;
                running = false;
                ((FileCallback) context).onFileReady(cacheFile);
            }
        }
        else {
            // The preview also calls get_img, so the scales keep changing when nothing is
            // recorded.
            canvas.drawBitmap(get_img(), 0, 0, null);
            invalidate();
        }
    }
}
