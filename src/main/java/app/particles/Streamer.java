/*
 * Streamer sprite that slides horizontally across the canvas while spinning: the constructor picks
 * a random speed, a randomly shrunken copy of the source bitmap and a random row, and parks it at
 * twice the screen width. Each step call advances angle by one and moves x by speed, wrapping at
 * either end, and draw renders the scaled copy rotated by angle, optionally mirrored.
 */
package app.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.common.util.outline.OutlineHelper;

import java.util.Random;

public class Streamer {
    public Bitmap bitmap;
    public float speed;
    public float x;
    public float y;
    public int startY;
    public final Matrix matrix;
    public int angle;
    public final int pivotX;
    public final int pivotY;

    public Streamer(Bitmap source, int screenWidth, int screenHeight) {
        this.angle = 0;
        Random random = new Random();
        // speed comes from OutlineHelper.scaleAndOffset applied to a random fraction and the
        // screen height.
        this.speed = OutlineHelper.scaleAndOffset(random.nextFloat(), screenHeight, 70.0f, 1.0f);
        float factor = random.nextFloat() * 0.5f;
        int width = (int) (source.getWidth() * factor);
        int height = (int) (source.getHeight() * factor);
        // factor lies in [0, 0.5); when either scaled side truncates to 0, both fall back to a
        // quarter, e.g. a 200x100 source with factor 0.004 becomes 50x25.
        if (width == 0 || height == 0) {
            width = source.getWidth() / 4;
            height = source.getHeight() / 4;
        }
        this.bitmap = Bitmap.createScaledBitmap(source, width, height, true);
        // screenHeight must be positive for nextInt.
        this.y = (float) random.nextInt(screenHeight);
        // startY holds twice screenWidth, the right wrap limit used by step; x begins there.
        this.x = (float) (this.startY = screenWidth + screenWidth);
        this.matrix = new Matrix();
        this.pivotX = this.bitmap.getWidth() / 2;
        this.pivotY = this.bitmap.getHeight() / 2;
    }

    /**
     * When front is false the bitmap is mirrored vertically about the pivot. Both branches rotate by
     * angle and offset by half the bitmap size.
     */
    public void draw(Canvas canvas, boolean front) {
        float left;
        float top;
        if (front) {
            left = this.x + this.bitmap.getWidth() / 2;
            top = this.y + this.bitmap.getHeight() / 2;
            this.matrix.reset();
            this.matrix.postRotate((float) this.angle, (float) this.pivotX, (float) this.pivotY);
            this.matrix.postScale(1.0f, 1.0f, (float) this.pivotX, (float) this.pivotY);
        } else {
            left = this.x + this.bitmap.getWidth() / 2;
            top = this.y + this.bitmap.getHeight() / 2;
            this.matrix.reset();
            this.matrix.postRotate((float) this.angle, (float) this.pivotX, (float) this.pivotY);
            this.matrix.postScale(1.0f, -1.0f, (float) this.pivotX, (float) this.pivotY);
        }
        this.matrix.postTranslate(left, top);
        canvas.drawBitmap(this.bitmap, this.matrix, null);
    }

    // "0" moves forward and wraps to the start; anything else moves back.
    public void step(String direction) {
        // direction must be non-null, since equals is called on it.
        if (direction.equals("0")) {
            // angle grows by one on every step in either direction, without bound.
            this.angle++;
            this.x += this.speed;
            // Forward wrap: with screenWidth 1080, reaching 2160 sends x to minus the bitmap
            // height.
            if (this.x >= this.startY) {
                this.x = (float) (-this.bitmap.getHeight());
                return;
            }
            return;
        }
        this.angle++;
        this.x -= this.speed;
        // Backward wrap mirrors this: at or below minus the bitmap height, x jumps back to startY.
        if (this.x <= -this.bitmap.getHeight()) {
            this.x = (float) this.startY;
        }
    }
}
