/*
 * Holds one sprite with random scale, speed and drift; update moves it up by fallSpeed per call
 * and draw paints it with its top-left at (posX, posY).
 */
package app.effects2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class FallingParticle {
    public Bitmap image;
    public float posX, posY, startX, endY, drift,fallSpeed,scale;
    public int scaledHeight, scaledWidth;

    public FallingParticle(Bitmap particle, int height, int width, Boolean wrap) {
        Random random = new Random();
        this.fallSpeed = (random.nextFloat() * 3f) + 1f;
        this.scale = (random.nextFloat() * 0.7f);
        // Scale is drawn from [0, 0.7); values at or below 0.07 become 0.1.
        if(this.scale <= 0.07) this.scale = 0.1f;
        if(wrap) {
            this.scaledWidth = (int) (particle.getWidth() * this.scale);
            this.scaledHeight = (int) (particle.getHeight() * this.scale);
        }
        else
        {
            this.scaledWidth = particle.getWidth();
            this.scaledHeight = particle.getHeight();
        }
        this.image = Bitmap.createScaledBitmap(particle, this.scaledWidth, this.scaledHeight, true);
        this.startX = (width - particle.getWidth()) / 2;
        this.posX = this.startX;
        this.posY = -this.image.getHeight();
        this.endY = height / 1.35f;
        this.drift = random.nextFloat() * 3f;
        float initialDrift = this.drift;
        // Maps drift from [0, 3) to [-1.5, 1.5): 2.1 becomes -0.9, while 0.8 stays.
        this.drift = initialDrift >= 1.5f ? initialDrift - 3.0f : initialDrift;
    }


    public void draw(Canvas canvas) {
        Matrix matrix = new Matrix();
        float x1 = this.posX+(this.image.getWidth()/2);
        float y1 = this.posY+(this.image.getHeight()/2);
        matrix.postTranslate(-(this.image.getWidth()/2), -(this.image.getHeight()/2));
        matrix.postTranslate(x1,y1);
        canvas.drawBitmap(this.image,matrix,null);
    }
    public void update() {
        this.posY -= this.fallSpeed;
        // Drift applies only once the sprite has risen above endY / 1.25.
        if (this.posY < this.endY / 1.25d) {
            this.posX += this.drift;
        }
        // The sprite starts at -height, so the first update already meets this test and moves it
        // to endY and startX.
        if (this.posY <= -this.image.getHeight()) {
            this.posY = this.endY;
            this.posX = this.startX;
        }
    }
}
