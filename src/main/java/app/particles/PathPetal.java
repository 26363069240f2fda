/*
 * Petal sprite oriented by a one-segment path: the constructor draws a line from the start point
 * along a small random drift scaled by speedFactor, keeps its PathMeasure and resets x and y to
 * the start. draw reads the tangent at distance 0, turns it into an angle and renders the caller's
 * bitmap rotated toward that drift at the current x and y.
 */
package app.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.Random;

public class PathPetal {
    public int direction;
    public float driftX;
    public float driftY;
    public int frameCounter;
    public PathMeasure pathMeasure;
    public Random random;
    public float speedFactor;
    public float startX, startY, size, x, y;
    public float[] position;
    public float[] tangent;

    public PathPetal(float speedFactor, float startX, float startY) {
        this.speedFactor = speedFactor;
        this.random = new Random();
        this.startX = startX;
        this.startY = startY;
        this.size = this.random.nextInt(10) + 2;
        this.x = this.startX;
        this.y = this.startY;

        double radians = (float) Math.toRadians(this.random.nextInt(359));
        this.driftX = (float) (Math.sin(radians) * this.random.nextFloat() * 0.03f);
        // Each drift component is at most 0.03 in magnitude; an exact zero becomes 0.1, so neither
        // component ends at zero.
        if (this.driftX == 0.0f) {
            this.driftX = 0.1f;
        }
        this.driftY = (float) (Math.cos(radians) * this.random.nextFloat() * 0.03f);
        if (this.driftY == 0.0f) {
            this.driftY = 0.1f;
        }
        this.direction = this.random.nextInt(2);
        this.frameCounter = 0;

        Path path = new Path();
        path.moveTo(this.x, this.y);
        this.x += this.driftX * this.speedFactor;
        this.y += this.driftY * this.speedFactor;
        path.lineTo(this.x, this.y);

        this.pathMeasure = new PathMeasure(path, false);
        this.position = new float[2];
        this.tangent = new float[2];
        // x and y return to the start, so the stored path is used for its direction.
        this.x = this.startX;
        this.y = this.startY;
    }

    public void draw(Canvas canvas, Paint paint, Bitmap image) {
        Matrix matrix = new Matrix();
        this.pathMeasure.getPosTan(0.0f, this.position, this.tangent);
        matrix.reset();

        // atan2 gives the tangent's angle in radians, converted here to degrees; e.g. tangent (0,
        // 1) gives 90, which is drawn at 180 after the +90 offset.
        float degrees = (float) ((Math.atan2(this.tangent[1], this.tangent[0]) * 180.0d) / Math.PI);
        matrix.postTranslate((float) (-image.getWidth() / 2), (float) (-image.getHeight() / 2));
        // The pivot applies after the half-size shift, so (w/2, h/2) is the image's bottom-right
        // corner at that point rather than its center.
        matrix.postRotate(degrees + 90.0f, (float) (image.getWidth() / 2), (float) (image.getHeight() / 2));
        matrix.postTranslate(this.x, this.y);
        canvas.drawBitmap(image, matrix, paint);
        paint.setAlpha(255);
    }
}
