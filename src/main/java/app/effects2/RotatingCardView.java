/*
 * Records 300 frames of a card that swings about the X axis through a Camera, with falling
 * particles appearing once the swing passes edge-on. The step counter drives the swing:
 * drawRotatingFrame turns it into a tilt of 2 × step − 1 degrees and increments it, and getBitmap
 * decides whether the card is drawn in front of or behind the foreground. Each getBitmap call
 * advances the step and particle state. The context must implement FileCallback, and listener must
 * be set before animating is true.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import app.callbacks.FileCallback;
import app.ui.MediaUtils;
import video.app.ui.encoder.FrameRecorder;

import java.io.File;
import java.util.ArrayList;

public class RotatingCardView extends View {
    public Bitmap source;
    public Bitmap source_g;
    public Camera camera;
    public int duration = 2000;
    public FrameRecorder listener;

    public float pivotX;
    public float pivotY;
    public Context context;
    public int size;
    public int step = 1;
    public int progress;
    public Bitmap background;
    public Matrix transform;
    public Bitmap foreground;
    public Bitmap rotating;
    public Bitmap source_b;
    public Bitmap thumbnail;
    public Bitmap frame;
    public Bitmap cardImage;
    public Bitmap providedImage;
    public ArrayList<FallingParticle> sprites = new ArrayList<>();
    public ArrayList<FallingParticle> sprites_b = new ArrayList<>();
    public boolean started = false;
    public String label;
    public Bitmap overlay;
    public Bitmap mask;
    public boolean animating;

    public File outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());

    public RotatingCardView(Context context,
                            Bitmap source,
                            Bitmap source_b,
                            Bitmap thumbnail,
                            Bitmap foreground,
                            Bitmap rotating,
                            int size,
                            Bitmap background,
                            Bitmap mask,
                            Bitmap providedImage,
                            boolean animating
    ) {
        super(context);
        // Ten particles use source with the flag true, and four more use cardImage with false once
        // the card image is known.
        for (int s = 0; s < 10; s++) {
            sprites_b.add(new FallingParticle(source, size, size , true));
        }
        this.context = context;
        this.source = source;
        this.source_b = source_b;
        this.thumbnail = thumbnail;
        this.foreground = foreground;
        this.rotating = rotating;
        this.background = background;
        this.mask = mask;
        this.size = size;
        // The pivot is the view centre, truncated to an int, for example 540 for size 1080.
        pivotX = pivotY = (int) (size / 2.0);
        camera = new Camera();
        this.providedImage = providedImage;
        if (providedImage != null) {
            cardImage = providedImage;
        } else {
            cardImage = createCardImage();
        }
        for (int s = 0; s < 4; s++) {
            sprites.add(new FallingParticle(cardImage, size, size , false));
        }
    }


    public void drawRotatingFrame(Canvas canvas) {
        // The PI factors cancel, leaving 2 × step, and subtracting 1 gives the tilt. Step 1 gives
        // 1 degree and step 44 gives 87 degrees.
        double rotationAngle = this.step;
        rotationAngle = Math.PI * rotationAngle;
        rotationAngle = rotationAngle * 2.0 / Math.PI;
        float r = (float) rotationAngle;
        r = r - 1;
        this.transform = new Matrix();
        this.camera.save();
        this.camera.rotateX(r);
        this.camera.getMatrix(this.transform);
        this.camera.restore();
        // Rotates about the view centre, then shifts the result down by size/2 − size/2.9469767,
        // about 173.5 px for size 1080.
        this.transform.preTranslate(-this.pivotX, -this.pivotY);
        this.transform.postTranslate(this.pivotX, this.pivotY + (this.size / 2 - this.size / 2.9469767f));
        canvas.drawBitmap(this.rotating, this.transform, null);
        step += 1;
    }

    public final Bitmap createCardImage() {
        // source_b is drawn at a fifth of its size, clipped to source's opaque pixels by DST_IN,
        // and then the mask is painted on top.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mcanvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Matrix m = new Matrix();
        m.setScale(0.2f, 0.2f);
        mcanvas.drawBitmap(source_b, m, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mcanvas.drawBitmap(source, 0, 0, paint);
        paint.setXfermode(null);
        mcanvas.drawBitmap(mask, 0, 0, paint);
        return output;
    }

    public Bitmap getBitmap() {
        // A fresh bitmap is allocated each call, so a frame handed to the listener is not redrawn
        // by later calls.
        this.frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.frame);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(thumbnail, 0, 0, null);
        // For steps 45 to 89 the card is drawn beneath the foreground. Step stops advancing at 90,
        // so the saved transform, last built at 177 degrees, is reused from then on.
        if (this.step > 44 && this.step < 90) {
            drawRotatingFrame(canvas);
            this.started = true;
        }
        if (this.started) {
            canvas.drawBitmap(this.rotating, this.transform, null);
        }
        if (this.started) {
            for (int i = 0; i < this.sprites.size(); ++i) {
                FallingParticle sprite = sprites.get(i);
                sprite.draw(canvas);
                sprite.update();
            }

            for (int i= 0; i<this.sprites_b.size();i++){
                FallingParticle sprite = sprites_b.get(i);
                sprite.draw(canvas);
                sprite.update();
            }
        }
        canvas.drawBitmap(this.foreground, 0, 0, null);
        // Steps 1 to 44 draw the card above the foreground. The switch to behind happens at about
        // 90 degrees, where the card is edge-on.
        if (this.step < 45) {
            drawRotatingFrame(canvas);
        }
        if(overlay!= null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        return this.frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            // Frames 0 to 299 are recorded with a percentage of 300. The finishing branch draws
            // one unrecorded frame and does not invalidate, which ends the loop.
            if (progress < 300) {
                Bitmap faceBitmap = getBitmap();
                canvas.drawBitmap(faceBitmap, 0, 0, null);
                int progressper = (int) ((((float)progress/(float)300.0) * 100));
                ((FileCallback)context).onProgress(progressper);
                listener.onFrame(faceBitmap);
                System.out.println("bvalllllll..."+progress+"  "+ faceBitmap.getWidth());
                invalidate();
                progress++;
            } else {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                listener.onFinish();
                progress = 0;
                animating = false;
                ((FileCallback)context).onFileReady(outputFile);

            }
        } else {
            // Previewing also advances step and the particles, so swing frames shown before
            // animating starts are consumed.
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }
    }
}
