/*
 * Pairs a bitmap with a Canvas that draws straight into it.
 */
package app.slideshow.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ParticleCanvas {
    public Bitmap bitmap;
    public Canvas canvas;

    public ParticleCanvas(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
    }
}
