/*
 * Holds randomized parameters for one falling petal; the class has no behavior beyond its
 * constructor. scale lies in [1, 4) and speed in [0, 0.5), with speeds at or below 0.01 raised to
 * 0.1.
 */
package app.particles;

import android.graphics.Bitmap;
import android.graphics.Camera;

import java.util.Random;

public class Petal {
    public Bitmap bitmap;
    public Camera camera;
    public int delay;
    public int rotation;
    public float scale;
    public float speed;
    public float startX;
    public float startY;
    public float tilt;
    public int variant;
    public float x;
    public int endY;

    public Petal(Bitmap bitmap, int screenWidth) {
        Random random = new Random();
        this.bitmap = bitmap;
        float scaleRandom = random.nextFloat() * 3.0f;
        this.scale = scaleRandom + 1.0f;
        this.speed = random.nextFloat() * 0.5f;
        if (this.speed <= 0.01d) {
            this.speed = 0.1f;
        }
        // With a null bitmap only scale and speed are set; position, camera and the remaining
        // fields keep their defaults.
        if (bitmap != null) {
            this.bitmap = bitmap;
            this.x = random.nextFloat() * screenWidth;
            this.startX = this.x;
            // The petal starts one bitmap height above the top; endY is the bitmap height plus
            // screenWidth.
            this.startY = -this.bitmap.getHeight();
            this.camera = new Camera();
            this.rotation = random.nextInt(360);
            this.endY = bitmap.getHeight() + screenWidth;
            this.tilt = random.nextFloat() * 3.0f;
            // tilt starts in [0, 3); values of 1.5 or more drop by 3, giving [-1.5, 1.5).
            if (this.tilt >= 1.5d) {
                this.tilt -= 3.0f;
            }
            this.delay = random.nextInt(50);
            this.variant = random.nextInt(5);
        }
    }
}
