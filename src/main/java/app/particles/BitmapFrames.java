/*
 * Holds a list of frame bitmaps that share one Matrix, and draws a chosen frame with that matrix.
 */
package app.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public class BitmapFrames {
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public Matrix matrix;

    public BitmapFrames(ArrayList<Bitmap> bitmaps, Matrix matrix) {
        this.bitmaps = bitmaps;
        this.matrix = matrix;
    }

    /**
     * i must be a valid index into bitmaps; the frame is drawn with no Paint.
     */
    public void draw(Canvas canvas, int i) {
        canvas.drawBitmap(this.bitmaps.get(i), this.matrix, null);
    }
}
