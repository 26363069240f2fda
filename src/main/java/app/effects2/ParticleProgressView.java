/*
 * Builds animated square frames in layers: a base image, a coloured band, two splashes, a cluster
 * of drop copies and a mask, then drop copies that fall one after another, then four hue-tinted
 * particles that cycle through a list of bitmaps. The constructor stores the bitmaps, calls
 * initParticles to set up the per-particle arrays and paints, and then builds or takes the mask.
 * Every onDraw calls getBitmap, which both renders a frame and advances the shared animation
 * state. While running is set, each frame also goes to pr and progress is reported through the
 * context.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import app.ui.MediaUtils;
import app.callbacks.FileCallback;
import video.app.ui.encoder.FrameRecorder;

import java.io.File;
import java.util.ArrayList;

public class ParticleProgressView extends View {

    public int maxCount = 2000;
    public Bitmap backgroundBitmap, maskBitmap;
    public Bitmap baseBitmap, bottleBitmap;
    public Bitmap overlay;
    public Bitmap dropBitmap, splashBitmap;
    public Matrix matrix = new Matrix();

    /**
     * One Paint per particle, indexed like posX and posY; initParticles appends them.
     */
    public ArrayList<Paint> paints = new ArrayList();
    public Paint bandPaint;

    public ArrayList<Bitmap> particles;

    //positions
    public float[] posX, posY;
    /**
     * Per-frame steps for each particle: posX grows by speedX and posY shrinks by speedY, so
     * particles move right and up.
     */
    public int[] speedX, speedY;
    public float[] rotations;
    public float[] scales;
    /**
     * step is how far each falling drop moves per frame; tick counts particle draws and drives
     * bitmapIndex, the current entry of particles.
     */
    public int step, bitmapIndex, tick;
    /**
     * Entry k holds the vertical offset and rotation of falling drop k; getBitmap reads entries 0
     * to 4.
     */
    public float[] offsetY, angle;
    public int size, progress, counter;
    public float jitter;
    public FrameRecorder pr;
    public Matrix tmpMatrix;
    public String filepath;
    public boolean running;
    public Context context;
    /**
     * Output file handed to onFileReady; its name is chosen once, at construction.
     */
    public final File cacheFile;

    /**
     * Each call renders a new size-by-size frame and also advances the animation: drop offsets and
     * angles, particle positions, tick and bitmapIndex. Two calls per frame would therefore move
     * everything two steps.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        Paint paint = new Paint();
        // Band 20 px wide from one third of the height to the bottom; with size 600 and a mask 200
        // wide it spans x 500 to 520 and y 200 to 600.
        canvas.drawRect(size - (maskBitmap.getWidth() / 2), size / 3, size + 20 - (maskBitmap.getWidth() / 2), size, bandPaint);

        matrix.reset();
        matrix.postScale(0.65f, 0.7f);
        matrix.postTranslate(size + 15 - (maskBitmap.getWidth() / 2), size / 1.35f);
        canvas.drawBitmap(splashBitmap, matrix, null);

        matrix.reset();
        // A negative x scale mirrors the splash about x = 0, so after the translation it extends
        // to the left of that point.
        matrix.postScale(-0.6f, 0.6f);
        matrix.postTranslate((size - (maskBitmap.getWidth() / 2)) + 5, size / 1.65f);
        canvas.drawBitmap(splashBitmap, matrix, null);

        paint.setAlpha(0);

        Matrix matrix = new Matrix();
        matrix.reset();
        // Static drop copies at the top: unmirrored ones shift left and mirrored ones shift right
        // by multiples of jitter, and all are drawn before the mask so it covers them.
        matrix.postScale(0.9f, 0.9f);
        matrix.postTranslate(size - (maskBitmap.getWidth() / 1.7f) - (jitter * 4), 0);
        canvas.drawBitmap(dropBitmap, matrix, null);

        matrix.reset();
        matrix.postScale(-0.9f, 0.9f);
        matrix.postTranslate((size - (maskBitmap.getWidth() / 2.5f)) + (jitter * 2), 0);
        canvas.drawBitmap(dropBitmap, matrix, null);

        matrix.reset();
        matrix.postScale(0.9f, 0.9f);
        matrix.postTranslate(size - (maskBitmap.getWidth() / 1.7f) - (jitter * 2), 0);
        canvas.drawBitmap(dropBitmap, matrix, null);

        matrix.reset();
        matrix.postScale(-0.95f, 0.95f);
        matrix.postTranslate((size - (maskBitmap.getWidth() / 2.5f)) + (jitter), 0);
        canvas.drawBitmap(dropBitmap, matrix, null);

        matrix.reset();
        matrix.postScale(0.95f, 0.95f);
        matrix.postTranslate(size - (maskBitmap.getWidth() / 1.7f) - (jitter), 0);
        canvas.drawBitmap(dropBitmap, matrix, null);

        matrix.reset();
        matrix.postScale(-1f, 1f);
        matrix.postTranslate(size - (maskBitmap.getWidth() / 2.5f), 0);
        canvas.drawBitmap(dropBitmap, matrix, null);

        canvas.drawBitmap(dropBitmap, size - (maskBitmap.getWidth() / 1.7f), 0, null);

        // The mask sits flush with the right edge, size / 50 from the top; everything drawn after
        // it lies on top.
        canvas.drawBitmap(maskBitmap, canvas.getWidth() - maskBitmap.getWidth(), size / 50, null);

        matrix.reset();
        // Rotation comes first, so the drop turns about its own top-left corner before it is
        // scaled and moved down by its offset.
        matrix.postRotate(angle[4]);
        matrix.postScale(0.9f, 0.9f);
        matrix.postTranslate(size - (maskBitmap.getWidth() / 1.7f) - (jitter * 2), offsetY[4]);
        canvas.drawBitmap(dropBitmap, matrix, null);

        matrix.reset();
        matrix.postRotate(angle[3]);
        matrix.postScale(-0.95f, 0.95f);
        matrix.postTranslate((size - (maskBitmap.getWidth() / 2.5f)) + (jitter), offsetY[3]);
        canvas.drawBitmap(dropBitmap, matrix, null);

        matrix.reset();
        matrix.postRotate(angle[2]);
        matrix.postScale(0.95f, 0.95f);
        matrix.postTranslate(size - (maskBitmap.getWidth() / 1.7f) - (jitter), offsetY[2]);
        canvas.drawBitmap(dropBitmap, matrix, null);

        matrix.reset();
        matrix.postRotate(angle[1]);
        matrix.postScale(-1f, 1f);
        matrix.postTranslate(size - (maskBitmap.getWidth() / 2.5f), offsetY[1]);
        canvas.drawBitmap(dropBitmap, matrix, null);

        matrix.reset();
        matrix.postRotate(angle[0]);
        matrix.postTranslate(size - (maskBitmap.getWidth() / 1.7f), offsetY[0]);
        canvas.drawBitmap(dropBitmap, matrix, null);
        // Drop 0 begins moving on the 41st call, and each later drop starts in the same call in
        // which the previous one passes size. With size 600 and step 15, drop 0 passes 600 on call
        // 81, and drop 1 starts moving in that call.
        counter += 1;
        if (counter > 40) {
            offsetY[0] = offsetY[0] + step;
            angle[0] += 3;
        }
        if (offsetY[0] > size) {
            offsetY[1] = offsetY[1] + step;
            angle[1] -= 2;
        }
        if (offsetY[1] > size) {
            offsetY[2] = offsetY[2] + step;
            angle[2] += 3;
        }
        if (offsetY[2] > size) {
            offsetY[3] = offsetY[3] + step;
            angle[3] -= 2;
        }
        if (offsetY[3] > size) {
            offsetY[4] = offsetY[4] + step;
            angle[4] += 3;
        }
        // Particles are drawn only after drop 4 has passed the bottom.
        if (offsetY[4] > size) {
            int max = posY.length;
            //draw particles
            for (int i = 0; i < max; i++) {
                tmpMatrix.reset();
                // Centering the bitmap on the origin makes scale and rotation act about its
                // middle; the last translation places that middle at (posX, posY).
                tmpMatrix.postTranslate(-(particles.get(bitmapIndex).getWidth() / 2), -(particles.get(bitmapIndex).getHeight() / 2));
                tmpMatrix.postScale(scales[i], scales[i]);
                tmpMatrix.postRotate(rotations[i]);
                tmpMatrix.postTranslate(posX[i], posY[i]);
                canvas.drawBitmap(particles.get(bitmapIndex), tmpMatrix, paints.get(i));
                posX[i] += speedX[i];
                posY[i] -= speedY[i];
                // A particle past the right edge or above the top restarts at the bottom-left
                // corner (0, size).
                if (posX[i] > this.size || posY[i] < 0) {
                    posX[i] = 0;
                    posY[i] = size;
                }
                // tick rises once per particle, four times per frame, so bitmapIndex advances on
                // every fifth particle draw and wraps to 0 after the last bitmap; particles must
                // not be empty here.
                tick += 1;

                //loop through bitmaps to make spectacle
                if (tick % 5 == 0) {
                    bitmapIndex += 1;
                    if (bitmapIndex > particles.size() - 1) {
                        bitmapIndex = 0;
                    }
                }

            }
        }
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        return bitmap;
    }

    public void initParticles() {
        tmpMatrix = new Matrix();
        // Integer divisions: size 600 gives jitter 20 and step 15. A size under 40 gives step 0,
        // so the drops never fall and the particles never appear.
        jitter = size / 30;
        offsetY = new float[]{0, 0, 0, 0, 0, 0, 0};
        angle = new float[]{0, 0, 0, 0, 0, 0, 0};
        step = size / 40;
        tick = 0;
        bitmapIndex = 0;
        // Four particles: posY sets the loop length in getBitmap and speedX sets the paint count,
        // so these arrays must stay the same length.
        speedX = new int[]{3, 4, 5, 2};
        speedY = new int[]{5, 6, 3, 2};
        posX = new float[]{0, 0, 0, 0};
        posY = new float[]{size, size, size, size};
        rotations = new float[]{30, 40, 60, 45};
        scales = new float[]{1.4f, 0.9f, 1.7f, 1f};
        // Hue starts at 100 and rises by 100 per paint, so the four paints get filters from
        // MediaUtils.applyHue with 100, 200, 300 and 400.
        int hue = 100;
        for (int i = 0; i < speedX.length; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            MediaUtils.applyHue(colorMatrix, hue);
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            paints.add(paint);
            hue += 100;
        }
    }

    /**
     * When mask is given it becomes maskBitmap directly; otherwise a mask is built from background
     * and bottle. initParticles runs before maskBitmap is set and must not use it.
     */
    public ParticleProgressView(Context cntx, Bitmap background, Bitmap base, int Size, Bitmap bottle, Bitmap drop, Bitmap splash, Bitmap mask, ArrayList<Bitmap> bitmaps, boolean r) {
        super(cntx);
        context = cntx;
        this.backgroundBitmap = background;
        size = Size;
        this.baseBitmap = base;
        this.bottleBitmap = bottle;
        this.dropBitmap = drop;
        cacheFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());
        this.splashBitmap = splash;
        bandPaint = new Paint();
        this.particles = bitmaps;
        bandPaint.setColor(Color.parseColor("#408002"));
        initParticles();
        if (mask == null) {
            // Built at the bottle's size: the background is drawn at 60 percent scale, then
            // drawing the bottle with DST_IN keeps background pixels only where the bottle is
            // opaque, scaled by the bottle's alpha.
            Bitmap a = Bitmap.createBitmap(bottleBitmap.getWidth(), bottleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(a);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            Matrix matrix = new Matrix();
            matrix.setScale(0.6f, 0.6f);
            canvas.drawBitmap(background, matrix, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(bottleBitmap, 0, 0, paint);
            paint.setXfermode(null);
            maskBitmap = a;
        } else maskBitmap = mask;
    }


    // onDraw()
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(running) {
            // Recording lasts 270 frames. Progress 135 reports 50 percent, and the last recorded
            // frame reports 99. The frame sent to pr is the drawn one. context must implement
            // FileCallback, and pr must be set before running is true.
            if (this.progress < 270) {
                Bitmap bmp = getBitmap();
                canvas.drawBitmap(bmp, 0, 0, null);
                // Local progress hides the field; the float division keeps the percentage from
                // being truncated to 0.
                int progress = (int) (((float) this.progress / 270f) * 100);
                ((FileCallback) context).onProgress(progress);
                pr.onFrame(bmp);
                this.progress += 1;
            } else {
                // The frame drawn when progress reaches 270 is shown but not passed to pr, so pr
                // receives 270 frames per run.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                // After onFinish the counter returns to 0, running is cleared and the early return
                // skips invalidate, so redrawing stops. A later redraw only previews.
                pr.onFinish();

                progress = 0;
                running = false;
                ((FileCallback) context).onFileReady(cacheFile);
                // recording is done, stop redrawing
                return;
            }
        }
        else {
            // The preview still runs getBitmap, so the animation advances even when nothing is
            // recorded.
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        }
        // invalidate schedules another onDraw, so the view redraws continuously.
        invalidate();
    }
}
