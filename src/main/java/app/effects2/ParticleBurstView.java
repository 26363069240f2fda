/*
 * Records an animation in which a card image pulses in size, shrinks away, and then gives way to
 * confetti and tumbling petals over a foreground. Every onDraw pass calls getfinalimage, which
 * draws into one reused buffer and advances the animation state. The forward flag splits the run
 * into two phases. The pulse-and-shrink phase runs first and sets forward once the card is small
 * enough. The particle phase then draws the petals and confetti. While animating, frames 0 to 269
 * go to the FrameRecorder with progress reported through the context, which must implement
 * FileCallback.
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

import app.particles.Confetti;
import app.particles.Petal;
import app.callbacks.FileCallback;
import app.ui.MediaUtils;
import video.app.ui.encoder.FrameRecorder;

import java.io.File;
import java.util.ArrayList;

public class ParticleBurstView extends View {
    public Bitmap buffer;
    public Bitmap background;
    public Bitmap foreground;
    public Bitmap _Bitmap;
    public final Bitmap mask;
    public Bitmap flipbmp;
    public Bitmap _Back_Bitmap;
    public int size;


    public boolean animating;
    public int progress;
    public ArrayList<Confetti> particles = new ArrayList<>();
    public Paint paint = new Paint();
    public ArrayList<Petal> flips = new ArrayList<>();
    public int maxFrames = 2000;
    /**
     * Pulse scale applied to the card and its per-frame change; ds flips sign at each bound.
     */
    public float scale = 1, ds = 0.02f;
    public boolean forward = false;
    /**
     * Counts the direction reversals of the pulse; the shrink begins once it exceeds 6.
     */
    public int count = 0;
    public int alpha = 255;
    public Bitmap alphaBitmap;
    public Paint mpaint = new Paint();
    public FrameRecorder listener;
    public String label;
    public Context context;
    public Bitmap overlay;

    public File outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());

    public ParticleBurstView(Context context, int size,
                             Bitmap background,
                             Bitmap foreground,
                             Bitmap _Bitmap,
                             Bitmap _Back_Bitmap,
                             Bitmap mask,
                             Bitmap flipbmp

    ) {
        super(context);

        this.context = context;
        this.background = background;
        this.size = size;
        this.foreground = foreground;
        this._Bitmap = _Bitmap;
        this._Back_Bitmap = _Back_Bitmap;
        this.flipbmp = flipbmp;
        alphaBitmap = Bitmap.createBitmap(this._Bitmap.getWidth(), this._Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        buffer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The 30 confetti particles are all built from the same arguments, and the 30 petals from
        // flipbmp and the size.
        for (int i = 0; i < 30; i++) {
            particles.add(new Confetti(size, _Bitmap.getWidth() / 2f, size - _Bitmap.getWidth() / 1.7f, _Back_Bitmap));
        }
        for (int i = 0; i < 30; i++) {
            flips.add(new Petal(flipbmp, size));
        }
        // Without a supplied mask, one is built by drawing the background at 0.7 scale and
        // clipping it to _Bitmap's opaque pixels with DST_IN. A 1000 px wide background, for
        // example, is drawn 700 px wide.
        if (mask != null) {
            this.mask = mask;
            System.out.println("mmmmmm......1111111111");
        } else {
            System.out.println("mmmmmm......222222222");
            Canvas maskCanvas = new Canvas(alphaBitmap);
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setAntiAlias(true);
            maskPaint.setFilterBitmap(true);
            maskPaint.setDither(true);
            Matrix matrix = new Matrix();
            matrix.postScale(0.7f, 0.7f);
            maskCanvas.drawBitmap(this.background, matrix, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            maskCanvas.drawBitmap(this._Bitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            this.mask = alphaBitmap;
        }
    }

    private Bitmap getfinalimage() {
        // The same buffer is returned on every call, so each frame overwrites the previous one.
        Canvas mcanvas = new Canvas(buffer);
        mcanvas.drawBitmap(foreground, 0, 0, null);
        if(forward) {
            for (int i = 0; i < flips.size(); i++) {
                Petal position = flips.get(i);
                double currentAngle = (position.delay);
                // Multiplying and dividing by PI cancel, so the X-axis tilt in degrees equals the
                // petal's delay, for example delay 30 gives 30 degrees.
                currentAngle = Math.PI * currentAngle;
                currentAngle = currentAngle * 1.0 / Math.PI;
                float rotateX = (position.x + position.bitmap.getWidth() / 2);
                float rotateY = (position.startY + position.bitmap.getHeight() / 2);
                Matrix matrix = new Matrix();
                float z = 0;
                // save and restore keep each petal's camera from accumulating rotation across
                // frames.
                position.camera.save();
                position.camera.rotateX((float) currentAngle);
                position.camera.rotateZ(z);
                position.camera.rotateY(0);
                position.camera.getMatrix(matrix);
                // After the camera tilt, the bitmap is shifted so its centre sits near the origin.
                // Scaling and rotating then act about that centre before it is placed at the
                // petal's current position.
                matrix.postTranslate(-position.bitmap.getWidth() / 2, -position.bitmap.getHeight() / 2);
                matrix.postScale(position.speed, position.speed);
                matrix.postRotate(position.rotation);
                matrix.postTranslate(rotateX, rotateY);
                mcanvas.drawBitmap(position.bitmap, matrix, null);
                position.camera.restore();
                position.delay += position.variant;
                // Same element as position; this advances its spin, fall and drift. A petal that
                // reaches endY is moved back above the top edge at startX.
                Petal position1 = flips.get(i);
                position1.rotation += 1;
                position1.startY += position1.scale;
                position1.x += position1.tilt;
                if (position1.startY >= position1.endY) {
                    position1.startY = -position1.bitmap.getHeight();
                    position1.x = position1.startX;
                }
            }
        }
        Matrix matrix = new Matrix();
        // Slightly enlarges _Bitmap about its centre and moves it down by a third of the buffer
        // height, 360 px for a 1080 px buffer, matching the mask drawn below.
        matrix.postScale(1.032f, 1.032f, _Bitmap.getWidth()/2, _Bitmap.getHeight()/2);
        matrix.postTranslate(0, mcanvas.getHeight() / 3f);
        mcanvas.drawBitmap(_Bitmap, matrix, null);
        mcanvas.drawBitmap(mask, 0, mcanvas.getHeight() / 3f, null);
        if (!forward) {
            mpaint.setAlpha(alpha);
            matrix.reset();
            matrix.postScale(scale, scale, _Bitmap.getWidth()/2, _Bitmap.getHeight()/2);
            matrix.postTranslate(0, mcanvas.getHeight() / 3f);
            mcanvas.drawBitmap(_Bitmap, matrix, mpaint);
            // ds starts at 0.02, so scale climbs from 1 to past 1.1, reverses, and falls below 1,
            // each crossing adding one to count. After the seventh reversal the card shrinks by
            // 0.05 per frame until scale is at most 0.1, and then forward is set.
            if (this.count >6) {
                if(scale>0.1) {
                    scale -=0.05f;
                }else{
                    forward=true;
                }
            } else {
                this.scale += this.ds;
                if (scale > 1.1 || scale < 1) {
                    ds = ds * -1;
                    count++;
                }
            }
        }
        if (forward) {
            // alpha only feeds mpaint, which is drawn solely while forward is false.
            alpha -= 5;
            for (int i = 0; i < this.particles.size(); i++) {
                this.particles.get(i).draw(mcanvas, this.paint);
                this.particles.get(i).update();
            }
        }
        if (particles.size() > 0) {
            // Decrementing i after a removal re-examines the element that shifted into that index.
            for (int i = 0; i < this.particles.size(); i++) {
                if (particles.get(i).alpha <= 0) {
                    this.particles.remove(i--);
                }
            }
        }
        if(overlay!= null) {
            mcanvas.drawBitmap(overlay, 0, 0, null);
        }
        return buffer;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            // Recording stops after 270 frames. The last branch draws one more frame without
            // sending it, and its return skips invalidate so the loop ends.
            if (progress < 270) {
                Bitmap faceBitmap = getfinalimage();
                canvas.drawBitmap(faceBitmap, 0, 0, null);
                int progressper = (int) ((((float)progress/(float)270.0) * 100));
               ((FileCallback)context).onProgress(progressper);
                listener.onFrame(faceBitmap);
                progress++;
            } else {
                canvas.drawBitmap(getfinalimage(), 0, 0, null);
                listener.onFinish();
                progress = 0;
                animating = false;
                ((FileCallback)context).onFileReady(outputFile);
                return;
            }
        } else {
            // The preview still advances the animation state through getfinalimage.
            canvas.drawBitmap(getfinalimage(), 0, 0, null);
        }
        this.invalidate();
    }
}
