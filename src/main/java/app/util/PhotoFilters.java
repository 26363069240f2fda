/*
 * Builds recoloured copies of photos with Android colour matrices and blurs bitmaps by repeated
 * box averaging on raw ARGB ints. applyFilter picks a 4x5 matrix with filter(n) and draws the
 * source once through it into a new bitmap. fastBlur reads all pixels into an int array and runs
 * three horizontal-then-vertical box passes, ping-ponging between two equal-sized buffers, before
 * writing the pixels back.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import app.ui.MediaUtils;

/**
 * The photo helpers: the 30 colour filters of photo adjust, and the fast blur behind slides.
 */
public final class PhotoFilters {
    private PhotoFilters() {
    }

    /**
     * A copy of the bitmap through filter n (1 to 30); any other n gives an unfiltered copy.
     */
    public static Bitmap applyFilter(int n, Bitmap source) {
        // A new ARGB_8888 bitmap of the same size; the source is only read.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filter(n)));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    static ColorMatrix filter(int n) {
        ColorMatrix m = new ColorMatrix();
        // Filters 11 to 22 pass (n - 10) * 30 degrees to MediaUtils.applyHue: 11 gives 30 and 22
        // gives 360.
        if (n >= 11 && n <= 22) {
            MediaUtils.applyHue(m, (n - 10) * 30f);
            return m;
        }
        switch (n) {
            case 1: m.setSaturation(0); break;
            case 2: m.set(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0}); break;
            // Each colour becomes 255 minus itself, so red 200 turns into 55; alpha is kept.
            case 3: m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}); break;
            // Channels are multiplied by 1.6 and then lowered by 76, so 100 becomes 84 and 200
            // clamps at 255.
            case 4: m.set(scale(1.6f, 1.6f, 1.6f, -76)); break;
            case 5: m.set(scale(1, 1, 1, 40)); break;
            case 6: m.set(scale(.7f, .7f, .7f, 0)); break;
            case 7: m.set(scale(1.15f, 1.0f, .85f, 0)); break;
            case 8: m.set(scale(.85f, 1.0f, 1.15f, 0)); break;
            // postConcat applies the tint after the saturation change.
            case 9: m.setSaturation(.6f); m.postConcat(new ColorMatrix(scale(1.1f, 1.0f, .8f, 10))); break;
            case 10: m.set(new float[]{1.438f, -.062f, -.062f, 0, 0, -.122f, 1.378f, -.122f, 0, 0, -.016f, -.016f, 1.483f, 0, 0, 0, 0, 0, 1, 0}); break;
            case 23: m.setSaturation(2f); break;
            case 24: m.setSaturation(.5f); break;
            case 25: m.set(scale(1.3f, .9f, .9f, 0)); break;
            case 26: m.set(scale(.9f, 1.3f, .9f, 0)); break;
            case 27: m.set(scale(.9f, .9f, 1.3f, 0)); break;
            case 28: m.set(scale(1.2f, .85f, 1.2f, 0)); break;
            // Grey first, then doubled around 128: 100 becomes 72 and 200 clamps to 255.
            case 29: m.setSaturation(0); m.postConcat(new ColorMatrix(scale(2f, 2f, 2f, -128))); break;
            case 30: m.set(scale(.8f, .8f, .8f, 50)); break;
            default: break;
        }
        return m;
    }

    /**
     * Rows for red, green, blue and alpha, with the fifth column added to each colour; alpha
     * passes through unchanged.
     */
    private static float[] scale(float r, float g, float b, float offset) {
        return new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0};
    }

    /**
     * Blurs the bitmap with three box passes of the given radius each way; the bitmap itself is
     * blurred when canReuse and it is mutable, otherwise a copy.
     */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean canReuse) {
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // With a radius below 1 the bitmap (or its copy) comes back unchanged.
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box passes together approximate a Gaussian blur. Each pass blurs rows into buffer,
        // then the columns of buffer back into pixels, so the result always ends in pixels.
        for (int pass = 0; pass < 3; pass++) {
            box(pixels, buffer, w, h, radius, 1, w);
            box(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box pass along lines of length n, stepping step apart, lines lineStep apart. */
    private static void box(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                // Indices past either end are clamped, so edge pixels repeat: with r = 1 the first
                // window at x = 0 is pixels 0, 0 and 1.
                int p = in[base + Math.min(n - 1, Math.max(0, k)) * step];
                // Alpha is taken with >>> so its top bit does not make the sum negative.
                sa += p >>> 24; sr += (p >> 16) & 255; sg += (p >> 8) & 255; sb += p & 255;
            }
            int size = 2 * r + 1;
            for (int x = 0; x < n; x++) {
                out[base + x * step] = (int) (sa / size) << 24 | (int) (sr / size) << 16 | (int) (sg / size) << 8 | (int) (sb / size);
                // Sliding window: the pixel entering at x + r + 1 is added and the one leaving at
                // x - r is dropped, so each line costs O(n) whatever the radius.
                int add = in[base + Math.min(n - 1, x + r + 1) * step];
                int drop = in[base + Math.max(0, x - r) * step];
                sa += (add >>> 24) - (drop >>> 24);
                sr += ((add >> 16) & 255) - ((drop >> 16) & 255);
                sg += ((add >> 8) & 255) - ((drop >> 8) & 255);
                sb += (add & 255) - (drop & 255);
            }
        }
    }
}
