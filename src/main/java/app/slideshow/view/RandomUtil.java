/*
 * Shared random source seeded with the current time, plus a shared Paint and helpers for ranged
 * values.
 */
package app.slideshow.view;

import android.graphics.Paint;

import java.util.Random;

public class RandomUtil {
    public  static final Paint paint;
    public static final Random random;

    static {
        random = new Random(System.currentTimeMillis());
        paint = new Paint();
    }

    public static float randomFloat(float a, float b) {
        // Returns a value in [a, b); with a = 2 and b = 5, a draw of 0.5 yields 3.5.
        return (random.nextFloat() * (b - a)) + a;
    }


    public static int randomInt(int i) {
        // The bound is inclusive: randomInt(255) returns 0 to 255.
        return random.nextInt(i + 1);
    }



}
