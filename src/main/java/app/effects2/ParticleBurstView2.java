/*
 * Renders an animated square frame in which a photo cut to a heart shape is surrounded by mirrored
 * particles, with a rotated sprite sliding diagonally and overlay layers fading in and out. Each
 * getBitmap call both paints a frame and advances the shared state: sprite offsets, alpha values
 * and the particle lists that renderFrame updates and prunes. onDraw calls getBitmap once per pass
 * and then invalidates, so the animation runs continuously. While recording is true, each frame
 * also goes to the recorder until 270 frames are stored, after which the recorder is finished and
 * the context, which must implement FileCallback, receives cachedFile.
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
import app.particles.Leaf;

import java.io.File;
import java.util.ArrayList;

public class ParticleBurstView2 extends View {
    public Context context;
    /**
     * result is built once in the constructor as the source cut to heartMask's shape; frame is
     * replaced on every renderFrame call.
     */
    public Bitmap heartMask, frameMask, source, base, frame, overlay, result, sprite, heart, back;
    public int max_frames = 2000;
    public String outputName;
    public boolean recording;
    public FrameRecorder recorder;
    public ArrayList<Leaf> particles, disappearingParticles;
    /**
     * Horizontal offsets in 480ths, multiplied by 0.7 × size in the constructor so the layout
     * scales with size; indexes pair with moveYPercent, and both arrays hold 59 entries.
     */
    public float[] moveX = {0, (float) (25f / 480f), (float) (50f / 480f), (float) (80f / 480f), (float) (112 / 480f), (float) (138f / 480f), (float) (162f / 480f), (float) (180 / 480f), (float) (50f / 480f), (float) (80f / 480f), (float) (110f / 480f), (float) (138f / 480f), (float) (192 / 480f), (float) (195f / 480f), (float) (193f / 480f), (float) (187f / 480f), (float) (178f / 480f), (float) (160f / 480f), (float) (150f / 480f), (float) (132f / 480f), (float) (112f / 480f), (float) (90f / 480f), (float) (65f / 480f), (float) (39f / 480f), (float) (0f / 480f), (float) (25f / 480f), (float) (152f / 480f), (float) (155f / 480f), (float) (150f / 480f), (float) (142f / 480f), (float) (125f / 480f), (float) (108f / 480f), (float) (86f / 480f), (float) (62f / 480f), (float) (36f / 480f), (float) (0f / 480f), (float) (25f / 480f), (float) (50 / 480f), (float) (80f / 480f), (float) (110f / 480f), (float) (118f / 480f), (float) (115f / 480f), (float) (100f / 480f), (float) (80f / 480f), (float) (57f / 480f), (float) (34f / 480f), (float) (25f / 480f), (float) (50f / 480f), (float) (80f / 480f), (float) (73f / 480f), (float) (50f / 480f), (float) (32f / 480f), (float) (5f / 480f), (float) (7f / 480f), (float) (10f / 480f), (float) (10f / 480f), (float) (10f / 480f), (float) (10f / 480f), (float) (2f / 480f)};
    /**
     * Vertical offsets as fractions, scaled by 1.3 × size (6.5 / 5); the first 11 lift a particle
     * above its start row and the rest push it below.
     */
    public float[] moveYPercent = {0.0f, 0.02224824f, 0.04683841f, 0.05971897f, 0.05854801f, 0.04566745f, 0.02459016f, 0.00117096f, 0.004683841f, 0.01990632f, 0.01990632f, 0.003512881f, 0.02459016f, 0.05386417f, 0.08313817f, 0.11592506f, 0.1440281f, 0.17213115f, 0.20023419f, 0.22599532f, 0.24941452f, 0.2704918f, 0.29156908f, 0.3114754f, 0.04215457f, 0.01990632f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.15925059f, 0.18852459f, 0.21428572f, 0.2412178f, 0.26229507f, 0.08313817f, 0.05737705f, 0.03629977f, 0.02107728f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.16510539f, 0.18852459f, 0.21428572f, 0.10070258f, 0.07962529f, 0.06557377f, 0.10421546f, 0.12997659f, 0.1557377f, 0.16510539f, 0.20023419f, 0.24355972f, 0.28805622f, 0.3290398f, 0.3290398f, 0.12412178f};
    public int size;
    public float radius;
    /**
     * alpha sets the opacity of heartMask and frameMask, alpha2 that of base; getBitmap changes
     * both by fixed steps and clamps them to 0..255.
     */
    public int alpha = 255, alpha2 = 0;
    /**
     * Both start at the same value and both drop by 5 per frame, so they stay equal; besides
     * placing the sprite they gate the particle layers and the fades.
     */
    public float offsetX, offsetY;
    public boolean useScale;
    public int frame_number;

    /**
     * Created once per view and passed to onFileReady when a recording completes.
     */
    public final File cachedFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());

    /**
     * size is the side of every frame this view produces; askDownscale scales source to 0.7 before
     * it is masked.
     */
    public ParticleBurstView2(Context context, Bitmap sprite, Bitmap source, int size, Bitmap frameMask, Bitmap heartMask, Bitmap heart, Bitmap base, Bitmap back, boolean askDownscale) {
        super(context);

        this.base = base;
        this.source = source;
        this.context = context;
        this.sprite = sprite;
        this.frameMask = frameMask;
        this.heartMask = heartMask;
        this.back = back;
        this.useScale = askDownscale;
        this.heart = heart;

        particles = new ArrayList<>();
        disappearingParticles = new ArrayList<>();

        int one_eighth = size / 8;

        this.size = size;
        // With size 480 this is 225.6, the x of the axis about which each particle pair is
        // mirrored.
        radius = this.size * 4.7f / 10f;

        // For size 480 and a 100-pixel-tall sprite both start at 580; getBitmap lowers them by 5
        // per call.
        offsetX = sprite.getHeight() + size;
        offsetY = size + sprite.getHeight();

        // The target takes frameMask's dimensions, so any part of source beyond them is clipped.
        Bitmap mask = Bitmap.createBitmap(this.frameMask.getWidth(), this.frameMask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (useScale) {
            Matrix matrix = new Matrix();
            matrix.postScale(.7f, .7f);
            maskCanvas.drawBitmap(this.source, matrix, paint);
        } else
            maskCanvas.drawBitmap(this.source, 0, 0, paint);

        // DST_IN keeps the already drawn source only where heartMask has alpha, leaving result
        // heart-shaped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskCanvas.drawBitmap(this.heartMask, 0, 0, paint);
        paint.setXfermode(null);


        result = mask;

        // Each index adds a mirrored pair about x = radius, giving 118 particles.
        for (int i = 0; i < moveYPercent.length; i++) {
            //area1
            if (i < 11) {
                // Example with size 480 and i = 1: x = 225.6 + 480·7·(25/480)/10 = 243.1, its
                // mirror 208.1; y = 225.6 − 48 − 13.88 ≈ 163.7, where 48 comes from integer
                // division of size by 10.
                particles.add(new Leaf(this.size, (float) (radius + this.size * 7 * moveX[i] / 10), (float) (radius - (this.size / 10) - (float) (this.size * 6.5f * moveYPercent[i] / 5f)), heart));
                particles.add(new Leaf(this.size, (float) (radius + this.size * 7 * (-moveX[i]) / 10), (float) (radius - (this.size / 10) - (float) (this.size * 6.5f * moveYPercent[i] / 5f)), heart));
            }

            //area2
            else {
                particles.add(new Leaf(this.size, (float) (radius + this.size * 7 * moveX[i] / 10), (float) (radius - (this.size / 10) + (float) (this.size * 6.5f * moveYPercent[i] / 5f)), heart));
                particles.add(new Leaf(this.size, (float) (radius + this.size * 7 * (-moveX[i]) / 10), (float) (radius - (this.size / 10) + (float) (this.size * 6.5f * moveYPercent[i] / 5f)), heart));
            }
        }
    }

    /**
     * Returns a new transparent size×size layer, empty when trueHeart is false; leafPart true
     * updates and draws the active particles, while leafPart false applies update(true) to the
     * disappearing ones and draws those still below y = 0.
     */
    public Bitmap renderFrame(boolean trueHeart, boolean leafPart) {


        frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas cnv = new Canvas(frame);

        if (trueHeart) {
            if (leafPart) {
                for (int i = 0; i < particles.size(); i++) {
                    particles.get(i).update(false);

                    if (particles.get(i).y > 0) {
                        if (i < 59)
                            particles.get(i).draw(cnv, new Paint(), heart);
                        else
                            particles.get(i).draw(cnv, new Paint(), heart);

                    } else {
                        // The particle is dropped from particles by the sweep at the end of this
                        // same call, so it enters this list once.
                        disappearingParticles.add(particles.get(i));
                    }
                }

            } else {
                for (int i = 0; i < disappearingParticles.size(); i++) {
                    disappearingParticles.get(i).update(true);

                    if (disappearingParticles.get(i).y > 0) {
                        if (i < 59)
                            disappearingParticles.get(i).draw(cnv, new Paint(), heart);
                        else
                            disappearingParticles.get(i).draw(cnv, new Paint(), heart);

                    }
                }
            }
        }

        // Removes every particle at y <= 0; i-- re-checks the index that the removal shifted into.
        if (particles.size() > 0)
            for (int i = 0; i < particles.size(); i++) {
                if (particles.get(i).y <= 0)
                    particles.remove(i--);
            }
        return frame;
    }

    /**
     * Layer order: back, disappearing particles behind the heart photo, result, active particles
     * in front, heartMask, rotated sprite, frameMask, base, overlay; each call also advances the
     * animation.
     */
    public Bitmap getBitmap() {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas cnv = new Canvas(b);

        Paint p = new Paint(), p3 = new Paint();
        p.setAntiAlias(true);
        p3.setAntiAlias(true);

        cnv.drawBitmap(back, 0, 0, null);

        p.setAlpha(alpha);
        p3.setAlpha(alpha2);
        Matrix m = new Matrix();

        // Example with size 480 and a 100-pixel sprite: the threshold is 300 and offsetY = 580 −
        // 5k first falls below it on call 58.
        if (offsetY < cnv.getWidth() / 1.6f) {
            m.reset();
            Bitmap particleFrame = renderFrame(true, false);
            // Scales by 1.2 about heartMask's centre, then centres horizontally and divides the
            // vertical gap by 1.3 instead of 2, placing the layer lower than centre.
            m.postScale(1.2f, 1.2f, heartMask.getWidth() / 2, heartMask.getHeight() / 2);
            m.postTranslate((cnv.getWidth() - particleFrame.getWidth()) / 2, (cnv.getHeight() - particleFrame.getHeight()) / 1.3f);
            cnv.drawBitmap(particleFrame, m, null);
        }

        m.reset();
        m.postScale(1.2f, 1.2f, heartMask.getWidth() / 2, heartMask.getHeight() / 2);
        m.postTranslate((cnv.getWidth() - heartMask.getWidth()) / 2, (cnv.getHeight() - heartMask.getHeight()) / 1.3f);
        cnv.drawBitmap(result, m, null);

        if (offsetY < cnv.getWidth() / 1.6f) {
            m.reset();
            Bitmap particleFrame = renderFrame(true, true);
            m.postScale(1.2f, 1.2f, heartMask.getWidth() / 2, heartMask.getHeight() / 2);
            m.postTranslate((cnv.getWidth() - particleFrame.getWidth()) / 2, (cnv.getHeight() - particleFrame.getHeight()) / 1.3f);
            cnv.drawBitmap(particleFrame, m, null);
        }

        m.reset();
        m.postScale(1.2f, 1.2f, heartMask.getWidth() / 2, heartMask.getHeight() / 2);
        m.postTranslate((cnv.getWidth() - heartMask.getWidth()) / 2, (cnv.getHeight() - heartMask.getHeight()) / 1.3f);
        cnv.drawBitmap(heartMask, m, p);

        m.reset();
        // Rotates about the sprite's own origin before moving it to the current offsets.
        m.postRotate(131.6f);
        m.postTranslate(offsetX, offsetY);
        cnv.drawBitmap(sprite, m, null);

        m.reset();
        m.postScale(1.2f, 1.2f, heartMask.getWidth() / 2, heartMask.getHeight() / 2);
        m.postTranslate((cnv.getWidth() - heartMask.getWidth()) / 2, (cnv.getHeight() - heartMask.getHeight()) / 1.3f);
        cnv.drawBitmap(frameMask, m, p);

        // Drawn with alpha2, so base stays invisible until the fade-in below raises it.
        cnv.drawBitmap(base, size / 2.2f, size / 1.93f, p3);

        // Once offsetX drops below size / 1.6 both alphas fall by 30 per frame, reaching 0 after 9
        // frames from 255; before that, alpha2 rises by 10 once offsetY reaches size / 1.9 plus
        // sprite height.
        if (offsetX < size / 1.6f) {
            alpha2 -= 30;
            if (alpha2 < 0) alpha2 = 0;
            alpha -= 30;
            if (alpha < 0) alpha = 0;
        } else {
            if (offsetY <= size / 1.9f + sprite.getHeight()) {
                alpha2 += 10;

                if (alpha2 > 255) alpha2 = 255;
            }
        }

        // Applied after drawing, so the first frame uses the starting offsets.
        offsetX -= 5;
        offsetY -= 5;

        if (overlay != null)
            cnv.drawBitmap(overlay, 0, 0, null);

        return b;
    }

    /**
     * Expects recorder to be set before recording is turned on.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // while recording, 270 frames are handed to the recorder before the file is reported
        if (recording) {
            // The frame drawn here is not given to the recorder, so exactly frames 0 to 269 are
            // recorded before finish and the callback.
            if (frame_number >= 270) {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                recorder.finish();
                recording = false;
                recording = false;
                frame_number = 0;
                ((FileCallback) context).onFileReady(cachedFile);
                return;
            } else {
                // One getBitmap call advances the animation, so the shown frame is the recorded
                // one.
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);

                // Frame 135 gives 50; the highest value sent is 99, at frame 269.
                final int percent = (int) (frame_number / 270f * 100);
                ((FileCallback) context).onProgress(percent);

                recorder.addFrame(bitmap);

                frame_number++;
            }
        } else {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        }

        // Schedules the next onDraw, so frames keep coming whether or not recording is on.
        invalidate();
    }
}
