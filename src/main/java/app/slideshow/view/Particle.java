/*
 * Base particle holding a position, a random colour and an angle, plus static size settings shared
 * by every particle. Loading this class also forces HeartShape to build its path.
 */
package app.slideshow.view;

import android.graphics.Color;
import android.graphics.Path;

public class Particle {
    public  static float baseSize;
    public  static int radius;
    public float angle;
    public  int age;
    public float drag;
    public Point2 position;
    public  static float gravity = 0.2f;
    public int color;

    static {
        // Ensures the heart path is initialised
        Path heart = HeartShape.heartPath;
        // 0.2 × 180 = 36, so the radius is 36.
        radius = Math.round(0.2f * 180.0f);
    }

    public Particle(Point2 position) {
        this.age = 0;

        this.position = position;
        // Alpha falls in 76 to 255 because nextInt(180) gives 0 to 179. Red is fixed at 255, and
        // green and blue each span 0 to 255 inclusive through randomInt.
        int argb = Color.argb(RandomUtil.random.nextInt(180) + 76,
                255,
                RandomUtil.randomInt(255),
                RandomUtil.randomInt(255));
        this.color = argb;
        // randomInt is inclusive, so the angle ranges from 0 to 360.
        this.angle = (float) RandomUtil.randomInt(360);
    }

}
