package app.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class Confetti {
    public Bitmap bitmap;
    public String color;
    public int frameCounter;
    public Random random;
    public float size;
    public float speedFactor;
    public float startX, startY, velocityX, velocityY, x, y;
    public int alpha, direction;

    public Confetti(float speedFactor, float startX, float startY, Bitmap bitmap) {
        this.random = new Random();
        this.startX = startX;
        this.startY = startY;
        this.speedFactor = speedFactor;
        this.bitmap = bitmap;
        this.size = this.random.nextInt(10) + 2;
        this.x = this.startX;
        this.y = this.startY;

        // Picks a random angle; each velocity component has a magnitude under 0.02 before
        // speedFactor scales it.
        float rad = (float) Math.toRadians(this.random.nextInt(359));
        this.velocityX = (float) (Math.sin((double) rad) * ((double) this.random.nextFloat()) * ((double) 0.02f));
        this.velocityY = (float) (Math.cos((double) rad) * ((double) this.random.nextFloat()) * ((double) 0.02f));
        this.direction = this.random.nextInt(2);
        int colorIndex = this.random.nextInt(4);
        this.color = colorIndex != 1 ? colorIndex != 2 ? colorIndex != 3 ? colorIndex != 4 ? "#F44336" : "#FF5722" : "#FF9800" : "#FFC107" : "#FFEB3B";
        this.alpha = 255;
        this.frameCounter = 0;
    }

    public void draw(Canvas canvas, Paint paint) {
        int i = this.alpha;
        // Faded particles are skipped. Alpha is put back to 255 afterwards so the paint passed in
        // is left opaque.
        if (i > 6) {
            paint.setColor(Color.parseColor(this.color));
            paint.setAlpha(i);
            canvas.drawBitmap(this.bitmap, this.x, this.y, paint);
            paint.setAlpha(255);
        }
    }

    public void update() {
        int i = this.alpha;
        // Alpha drops by 6 per update. From 255 it takes 42 updates to reach 3, after which the
        // particle stops moving.
        if (i >= 6) {
            this.x += this.velocityX * this.speedFactor;
            this.y += this.velocityY * this.speedFactor;
            float f = this.size;
            // On every 11th update while size exceeds 3, size steps by 3, up or down by direction.
            if (f > 3.0f && this.frameCounter > 10) {
                int i2 = this.direction;
                if (i2 == 0) {
                    this.size = f + 3.0f;
                } else if (i2 == 1) {
                    this.size = f - 3.0f;
                }
                this.frameCounter = 0;
            }
            this.alpha = i - 6;
            this.frameCounter++;
        }
    }
}
