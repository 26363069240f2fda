/*
 * Builds a particle that is forced fully opaque and copies the shared gravity value as its drag.
 * It picks a random size and rise, and gets its own square bitmap canvas sized from the shared
 * radius.
 */
package app.slideshow.view;

import android.graphics.Bitmap;

public class Ember extends Particle {
    public ParticleCanvas canvas;
    public boolean burst;
    public float initialSize;
    public float rise;

    public Ember(Point2 position) {
        super(position);
        // OR-ing in the top byte sets alpha to 255 and keeps the random RGB chosen by Particle.
        this.color |= 0xFF000000;

        this.drag = this.gravity;
        this.initialSize = RandomUtil.randomFloat(baseSize * 1.6f, baseSize * 2.7f);
        // Positions left of x = 0 draw the rise factor from a lower range (0.5 to 1.1 times
        // baseSize) than the rest (0.8 to 1.5 times).
        this.rise = this.initialSize * (position.x < 0.0f ? RandomUtil.randomFloat(baseSize * 0.5f, baseSize * 1.1f) : RandomUtil.randomFloat(baseSize * 0.8f, baseSize * 1.5f));
        this.burst = false;
        // With radius 36, the bitmap is 72 by 72 pixels.
        this.canvas = new ParticleCanvas(Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888));
    }
}
