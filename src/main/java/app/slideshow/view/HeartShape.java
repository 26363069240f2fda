/*
 * Builds a closed Path once, at class load, tracing the parametric heart x = 16 sin³t, y = 13 cos
 * t − 5 cos 2t − 2 cos 3t − cos 4t, scaled by ten.
 */
package app.slideshow.view;

import android.graphics.Path;

public class HeartShape {
    public static final Path heartPath = new Path();

    static {
        // There are 101 samples over 100 steps of 2π/100, so the last point lands back at t = 2π,
        // the same as the first.
        Point2[] points = new Point2[101];
        float step = (float) (Math.PI * 2 / 100);
        float t2 = 0.0f;
        for (int i = 0; i < points.length; i++) {
            float x = (float) (Math.pow(Math.sin(t2), 3) * 16.0d);
            float y = (float) ((Math.cos(t2) * 13.0d) - (Math.cos(2 * t2) * 5.0d) - (Math.cos(3 * t2) * 2.0d) - Math.cos(4 * t2));
            // Y is negated because screen y grows downward; at t = 0, y = 13 − 5 − 2 − 1 = 5,
            // giving the point (0, −50).
            points[i] = new Point2(x * 10.0f, (-10.0f) * y);
            t2 += step;
        }
        heartPath.moveTo(points[0].x, points[0].y);
        for (int index = 1; index < points.length; index++) {
            heartPath.lineTo(points[index].x, points[index].y);
        }
        heartPath.close();
    }
}
