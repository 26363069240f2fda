/*
 * Draws one effect frame per render call into one reused bitmap. Each frame has the photo fitted
 * and centred on black, branches that grow along quadratic curves and split in two once fully
 * grown, and small heart sprites. The sprites appear on a heart outline around the centre, float
 * upward, shrink and expire. Branches and embers live in lists that persist across calls, so every
 * call advances the animation by one step. After CYCLE_FRAMES calls resetRequested turns true;
 * drawing goes on as before, and only the flag changes.
 */
package app.slideshow.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Effect 14's frames: the photo, a tree of branches growing up from the bottom, and heart-shaped
 * embers rising from a heart outline around the photo. After one cycle it asks to be replaced
 * (resetRequested), so the effect starts again.
 */
public class FrameRenderer {
    public static final int CYCLE_FRAMES = 150;
    public final int width;
    public final int height;
    /**
     * Set once frame reaches CYCLE_FRAMES and never cleared here.
     */
    public boolean resetRequested;
    private final ParticleCanvas layer;
    /**
     * Grows as finished branches add children; no branch is ever removed.
     */
    private final LinkedList<Branch> branches = new LinkedList<>();
    private final LinkedList<Ember> embers = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PathMeasure outline = new PathMeasure(HeartShape.heartPath, true);
    /**
     * Pixels per unit of a 400-unit reference square, taken from the shorter side.
     */
    private final float scale;
    private int frame;

    public FrameRenderer(int width, int height) {
        // Clamping to at least 1 keeps Bitmap.createBitmap from being asked for a zero-sized
        // bitmap.
        this.width = Math.max(width, 1);
        this.height = Math.max(height, 1);
        this.layer = new ParticleCanvas(Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888));
        // For example, 800 by 1200 gives min 800 / 400 = 2, so strokes and heart positions are
        // doubled.
        this.scale = Math.min(this.width, this.height) / 400f;
        // Static, so the last renderer constructed sets it for every particle; it never drops
        // below 0.5.
        Particle.baseSize = Math.max(scale, 0.5f);
        int cx = this.width / 2;
        branches.add(new Branch(new int[]{0, 0, cx, this.height, cx, this.height * 7 / 8, cx, this.height * 3 / 4, 1, 30}));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Draws the next frame over the photo and returns the frame's bitmap, which is reused.
     */
    public Bitmap render(Bitmap source) {
        Canvas canvas = layer.canvas;
        canvas.drawColor(Color.BLACK);
        if (source != null) {
            // Fit-centre scale. An 800 by 1200 frame and a 400 by 400 photo give min(2, 3) = 2, so
            // the photo is drawn 800 by 800 from y = 200 to 1000.
            float fit = Math.min(width / (float) source.getWidth(), height / (float) source.getHeight());
            float w = source.getWidth() * fit;
            float h = source.getHeight() * fit;
            RectF target = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
            canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), target, null);
        }
        growBranches(canvas);
        spawnEmbers();
        drawEmbers(canvas);
        if (++frame >= CYCLE_FRAMES) {
            resetRequested = true;
        }
        // The same bitmap comes back from every call, so a caller keeping a frame must copy it
        // before the next render.
        return layer.bitmap;
    }

    private void growBranches(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Branch.defaultColor);
        LinkedList<Branch> grown = new LinkedList<>();
        for (Branch branch : branches) {
            // Lifetime counts down by lifeRate and stops at 0; done is the grown fraction of the
            // curve.
            branch.lifetime = Math.max(0f, branch.lifetime - branch.lifeRate);
            float done = 1f - branch.lifetime;
            Point2 a = branch.points[0], b = branch.points[1], c = branch.points[2];
            Path path = new Path();
            path.moveTo(a.x, a.y);
            // Samples the quadratic Bezier u²a + 2utb + t²c every 0.05 up to done. The 1e-4 slack
            // keeps the last sample when float steps land just above done, such as 1.0.
            for (float t = 0.05f; t <= done + 1e-4f; t += 0.05f) {
                float u = 1 - t;
                path.lineTo(u * u * a.x + 2 * u * t * b.x + t * t * c.x, u * u * a.y + 2 * u * t * b.y + t * t * c.y);
            }
            // Thinner at deeper levels: level 1 at scale 2 gives (4 - 1) * 3 * 2 = 18 pixels, and
            // the width never drops below 1.
            paint.setStrokeWidth(Math.max(1f, (4 - branch.level) * 3 * scale));
            canvas.drawPath(path, paint);
            // Setting children, even to an empty list when level is 3 or more, makes this split
            // happen only once per branch.
            if (branch.lifetime == 0f && branch.children == null) {
                branch.children = new LinkedList<>();
                if (branch.level < 3) {
                    for (int side = -1; side <= 1; side += 2) {
                        // Each child runs 0.7 of the parent's vertical run, leaning sideways by
                        // 0.6 of that. A parent from y = 800 to y = 600 gives len = -140 and dx =
                        // -84 or +84, so each child starts at the parent's end and ends 140 higher
                        // and 84 to one side.
                        int len = (int) ((c.y - a.y) * 0.7f);
                        int dx = (int) (side * Math.abs(len) * 0.6f);
                        Branch child = new Branch(new int[]{0, 0, (int) c.x, (int) c.y, (int) c.x + dx / 2, (int) c.y + len / 2, (int) c.x + dx, (int) c.y + len, 1, 20});
                        child.level = branch.level + 1;
                        branch.children.add(child);
                        grown.add(child);
                    }
                }
            }
        }
        // New branches are added after the loop, because adding to a LinkedList during a for-each
        // would throw ConcurrentModificationException; they start drawing on the next frame.
        branches.addAll(grown);
    }

    private void spawnEmbers() {
        float[] pos = new float[2];
        for (int i = 0; i < 2; i++) {
            // Two embers per frame, each at a random distance along the heart outline. Outline
            // coordinates are scaled and offset from the frame centre.
            outline.getPosTan(RandomUtil.randomFloat(0, outline.getLength()), pos, null);
            Ember ember = new Ember(new Point2(width / 2f + pos[0] * scale, height / 2f + pos[1] * scale));
            embers.add(ember);
        }
    }

    private void drawEmbers(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        Matrix matrix = new Matrix();
        for (Iterator<Ember> it = embers.iterator(); it.hasNext(); ) {
            Ember ember = it.next();
            // An ember drawn 40 times is dropped, so at two spawns per frame about 80 are alive at
            // once.
            if (++ember.age > 40) {
                it.remove();
                continue;
            }
            // Moves up by 0.2 of rise each frame while rise shrinks by 0.1 of drag, so the climb
            // slows and can turn downward.
            ember.position.y -= ember.rise * 0.2f;
            ember.rise -= ember.drag * 0.1f;
            Canvas own = ember.canvas.canvas;
            // Each ember has its own sprite canvas, cleared so the previous frame's heart does not
            // remain.
            own.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
            // Shrinks with age: at age 0 the factor is 1, and at age 40 it is 1 - 40/45, about
            // 0.11.
            float size = ember.initialSize / 160f * Particle.radius * (1f - ember.age / 45f);
            matrix.setScale(size, size);
            matrix.postRotate(ember.angle);
            // Scale and rotate about the origin, then shift by radius so the heart sits in the
            // middle of the sprite; the draw below subtracts radius again to centre it on the
            // ember's position.
            matrix.postTranslate(Particle.radius, Particle.radius);
            Path heart = new Path();
            HeartShape.heartPath.transform(matrix, heart);
            paint.setColor(ember.color);
            own.drawPath(heart, paint);
            canvas.drawBitmap(ember.canvas.bitmap, ember.position.x - Particle.radius, ember.position.y - Particle.radius, null);
        }
    }
}
