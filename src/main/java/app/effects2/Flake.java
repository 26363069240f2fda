/*
 * Holds one falling sprite. The constructor gives it a random speed of 1 to 7 px per frame, a
 * random size, a start column and a sideways drift. LoveView's get_bitmap then moves it, and sends
 * it back to resetY and startX once it passes limit plus its height.
 */
package app.effects2;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.Random;

// Falling flake used by LoveView that stores its bitmap, speed and position.
public class Flake {
    public float x, y;
    public float speed;
    public float startX;
    public int resetY;
    public int limit;

    public float drift;

    public Bitmap bitmap;
    public Flake(Bitmap input, int dstHeight, int dstWidth) {
        new Paint();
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
        this.limit = dstHeight;
        this.bitmap = Bitmap.createScaledBitmap(input, targetWidth, targetHeight, true);
        x = startX = r.nextFloat() * (dstWidth);
        y = 0;
        resetY = -bitmap.getHeight();
        // Drift starts in [0, 4). Values from 1 up are lowered by 3, so it ends in [-2, 1); for
        // example, 2.5 becomes -0.5.
        drift = r.nextFloat() * 4;
        if (drift >= 1.0) drift -= 3.0;
    }
}
