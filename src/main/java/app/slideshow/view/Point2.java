/*
 * Mutable pair of float coordinates used for positions and curve points.
 */
package app.slideshow.view;

public class Point2 {
    public float x;
    public float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
