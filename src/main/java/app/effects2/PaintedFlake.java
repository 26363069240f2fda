/*
 * Sets up a sprite the same way as Flake, with a random speed, size, column and drift. Unlike
 * Flake, it starts at the bottom edge, resets below it, and carries a Paint passed in by the
 * caller.
 */
package app.effects2;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.Random;

// Flake that starts at a given height and keeps its own paint.
public class PaintedFlake {
    public float x, y;
    public float speed;
    public float startX;
    public int resetY;
    public Paint paint = new Paint();
    public float drift;

    public Bitmap bitmap;

    public PaintedFlake(Bitmap input, int dstHeight, int dstWidth, Paint p2) {

        Random r = new Random();
        speed = r.nextFloat() * 6.0f + 1.0f;

        float scale = r.nextFloat() * 0.4f;
        if (scale <= .01) scale = 0.1f;
        int targetWidth = (int) (input.getWidth() * scale);
        int targetHeight = (int) (input.getHeight() * scale);

        if (targetWidth == 0 || targetHeight == 0) {
            targetWidth = input.getWidth() / 4;
            targetHeight = input.getHeight() / 4;
        }
        this.bitmap = Bitmap.createScaledBitmap(input, targetWidth, targetHeight, true);
        x = startX = r.nextFloat() * (dstWidth);
        y = dstHeight;
        // resetY lies one bitmap height below the bottom: a dstHeight of 720 and a 40 px bitmap
        // give 760.
        resetY = bitmap.getHeight() + dstHeight;
        drift = r.nextFloat() * 4;
        if (drift >= 1.0) drift -= 3.0;
        // Replaces the Paint created at the field, so a null p2 leaves paint null.
        this.paint = p2;
    }
}
