/*
 * Leaf particle whose y decreases by a random fallSpeed on each update, so it rises on the canvas,
 * optionally wrapping back below once y passes zero. The constructor randomizes drift, speed and
 * sway; update moves x and y and pulses sway every 11 frames, while draw renders a caller-supplied
 * bitmap at 70% scale using startX and the current y.
 */
package app.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

public class Leaf {
    public Bitmap bitmap;
    public int direction;
    public float fallSpeed;
    public int frameCounter;
    public float height, width, startX, startY, y, sway;
    public float driftX;
    public Random random = new Random();
    public float x;

    /**
     * size sets both width and height and must be positive, because nextInt(width) throws on zero
     * or a negative bound.
     */
    public Leaf(int size, float startX, float startY, Bitmap bitmap) {
        this.width = size;
        this.height = size;
        this.bitmap = bitmap;
        this.random = new Random();
        this.startX = startX;
        this.startY = startY;
        this.sway = this.random.nextInt(10) + 2;

        this.x = this.random.nextInt((int) this.width);
        this.y = this.startY;

        double radians = (float) Math.toRadians(this.random.nextInt(359));
        // driftX is at most 0.03 in magnitude, and an exact zero is replaced by 0.5; fallSpeed
        // lies in [4, 7).
        this.driftX = (float) (Math.sin(radians) * this.random.nextFloat() * 0.03f);
        if (this.driftX == 0.0f) {
            this.driftX = 0.5f;
        }
        this.fallSpeed = (this.random.nextFloat() * 3.0f) + 4.0f;
        this.direction = this.random.nextInt(2);
        this.frameCounter = 0;

        Path path = new Path();
        path.moveTo(this.x, this.y);
        this.x += this.height * this.driftX;
        this.y -= this.fallSpeed;

        if (this.y < 0.0f) {
            this.y = this.height;
        }
        path.lineTo(this.x, this.y);
        // x and y are reset here, so construction ends with a random x in [0, size) and y at
        // startY.
        this.x = this.random.nextInt((int) this.width);
        this.y = this.startY;
    }

    /**
     * Draws image at 70% scale, placed at (startX, y); x is not used here.
     */
    public void draw(Canvas canvas, Paint paint, Bitmap image) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(0.7f, 0.7f);
        // Scaling runs first, so the shift is half the unscaled size: a 100 px wide image spans
        // 0..70 after scaling and -20..50 after this shift, centered 15 px right of startX.
        matrix.postTranslate((float) (-image.getWidth() / 2), (float) (-image.getHeight() / 2));
        matrix.postTranslate(this.startX, this.y);
        canvas.drawBitmap(image, matrix, paint);
        paint.setAlpha(255);
    }

    public void update(boolean loop) {
        this.x += this.height * this.driftX;
        this.y -= this.fallSpeed;

        if (loop && this.y < 0.0f) {
            // When loop is set and y drops below zero, x restarts in [0, height) and y at height
            // plus the bitmap height, e.g. 40 + 20 = 60; without loop, y keeps decreasing.
            this.x = (float) this.random.nextInt((int) this.height);
            this.y = this.height + ((float) this.bitmap.getHeight());
        }

        // Every 11 frames sway grows or shrinks by 3 according to direction, and it stops changing
        // once it is 3 or less.
        if (this.sway > 3.0f && this.frameCounter > 10) {
            if (this.direction == 0) {
                this.sway += 3.0f;
            } else if (this.direction == 1) {
                this.sway -= 3.0f;
            }
            this.frameCounter = 0;
        }
        this.frameCounter++;
    }
}
