/*
 * Single confetti particle: the constructor picks a random size, direction, color and small
 * velocity, and each update moves it by that velocity times speedFactor while lowering alpha by 6
 * until draw stops rendering it. draw and update share alpha, x and y, so each update shows up in
 * the next draw.
 */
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
        // size is 2 to 11.
        this.size = this.random.nextInt(10) + 2;
        this.x = this.startX;
        this.y = this.startY;

        // The angle is 0 to 358 degrees; each velocity component is at most 0.02 in magnitude
        // before speedFactor scales it.
        float rad = (float) Math.toRadians(this.random.nextInt(359));
        this.velocityX = (float) (Math.sin(rad) * this.random.nextFloat() * 0.02f);
        this.velocityY = (float) (Math.cos(rad) * this.random.nextFloat() * 0.02f);
        this.direction = this.random.nextInt(2);
        int colorIndex = this.random.nextInt(4);
        // nextInt(4) gives 0 to 3: 1 maps to #FFEB3B, 2 to #FFC107, 3 to #FF9800 and 0 to #F44336.
        this.color = colorIndex != 1 ? colorIndex != 2 ? colorIndex != 3 ? colorIndex != 4 ? "#F44336" : "#FF5722" : "#FF9800" : "#FFC107" : "#FFEB3B";
        this.alpha = 255;
        this.frameCounter = 0;
    }

    public void draw(Canvas canvas, Paint paint) {
        // Alpha runs 255, 249, ..., 9, 3; after 42 updates it is 3, which update no longer lowers
        // and draw no longer renders.
        if (this.alpha > 6) {
            paint.setColor(Color.parseColor(this.color));
            paint.setAlpha(this.alpha);
            canvas.drawBitmap(this.bitmap, this.x, this.y, paint);
            // Restores full opacity on the shared paint for whatever it draws next.
            paint.setAlpha(255);
        }
    }

    public void update() {
        if (this.alpha >= 6) {
            this.x += this.velocityX * this.speedFactor;
            this.y += this.velocityY * this.speedFactor;
            // Every 11 frames size grows by 3 when direction is 0 or shrinks by 3 when it is 1;
            // once size is 3 or less it stops changing, e.g. 8 shrinks to 5, then to 2.
            if (this.size > 3.0f && this.frameCounter > 10) {
                if (this.direction == 0) {
                    this.size += 3.0f;
                } else if (this.direction == 1) {
                    this.size -= 3.0f;
                }
                this.frameCounter = 0;
            }
            this.alpha -= 6;
            this.frameCounter++;
        }
    }
}
