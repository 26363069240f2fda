/*
 * Holds one branch built from a flat int array: three control points, a lifetime, and a frame
 * count from which a per-frame rate is derived. A single colour shared by all branches is set once
 * when the class loads.
 */
package app.slideshow.view;

import android.graphics.Color;

import java.util.LinkedList;

public class Branch {
    public static int defaultColor;
    public int level;
    public int lifeFrames;
    public float lifeRate;
    public float lifetime;
    public Point2[] points;
    public LinkedList<Branch> children;
    public float x;
    public float y;

    /**
     * Reads indices 2 through 9 only, so the array needs at least ten entries; indices 0 and 1 are
     * never read.
     */
    public Branch(int[] values) {
        this.x = 0.0f;
        this.y = 0.0f;
        this.points = new Point2[3];
        this.points[0] = new Point2((float) values[2], (float) values[3]);
        this.points[1] = new Point2((float) values[4], (float) values[5]);
        this.points[2] = new Point2((float) values[6], (float) values[7]);
        this.lifetime = (float) values[8];
        this.lifeFrames = values[9];
        // For example, 50 frames gives a rate of 0.02; because this is float division, zero frames
        // yields infinity rather than throwing.
        this.lifeRate = 1.0f / ((float) this.lifeFrames);
    }
    static {
        defaultColor = Color.rgb(128, 52, 28);
    }
}
