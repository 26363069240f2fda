/*
 * Renders a hue-tinted particle effect over a header image, a backdrop and a mask, and can record
 * the rendered bitmaps into a video file. The constructor turns the offset tables into mirrored
 * PathPetal particles around a centre point and builds one hue-filtered Paint per offset. At
 * first, getBitmap calls renderFrame in fixed-layout mode, which stamps the sticker frames at the
 * offset positions and their mirror images. Each call shrinks remaining; once remaining falls
 * below a threshold, the view switches to compact mode, where the particles drift and resize. The
 * frame and tick counters persist across calls, and onDraw repeats through invalidate; while
 * recording, it feeds each bitmap to the FrameRecorder until 270 frames are done.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import app.ui.MediaUtils;

import app.callbacks.FileCallback;

import video.app.ui.encoder.FrameRecorder;

import app.particles.PathPetal;

import java.io.File;
import java.util.ArrayList;

public class RainbowParticleView extends View {

    public  float centerX,centerY;
    public  final Context context;
    public FrameRecorder callback;
    public ArrayList<Bitmap> frames;
    public Bitmap header, backdrop;
    public final Bitmap mask;
    public Bitmap overlay;
    public float phase;
    /**
     * Set on each getBitmap call; once remaining passes the threshold it stays true, because
     * remaining only decreases.
     */
    public Boolean compact;
    /**
     * Starts at size and drops by size / 130 per getBitmap call; it controls the switch to compact
     * mode.
     */
    public float remaining;
    /**
     * Holds two particles per offset, so 118 for the 59 offsets.
     */
    public ArrayList<PathPetal> particles = new ArrayList<>();
    public float size;
    public float scale;
    public int frame;
    public int tick = 0;
    public boolean shifted;
    /**
     * One colour per offset; this array, xOffsets and yOffsets all have 59 entries, and paints is
     * built by index from it.
     */
    public String[] rainbowColors = {
            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00", "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF"
    };
    public ArrayList<Paint> paints = new ArrayList<>();

    /**
     * Fractions of size (for x) and of scale (for y) measured from the centre point.
     */
    public float[] xOffsets, yOffsets;
    public boolean recording;
    public int duration = 2 * 1000;
    public int frameCount;
    public String tag;
    public final File outputFile;

    /**
     * Returns a new mask-sized bitmap. frames must be non-empty, because frames.get(frame) is read
     * on every draw.
     */
    public Bitmap renderFrame(float cx, float cy, boolean compact) {

        Bitmap bmp = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // Fixed layout: the first 11 offsets are drawn above cy and the rest below, each with its
        // own hue paint.
        if (!compact) {
            for (int i = 0; i < xOffsets.length; i++) {
                if (i < 11) {
                                    canvas.drawBitmap(frames.get(frame), cx + size * xOffsets[i], cy - scale * yOffsets[i], paints.get(i));
                } else {

                                    canvas.drawBitmap(frames.get(frame), cx + size * xOffsets[i], cy + scale * yOffsets[i], paints.get(i));
                }
                // frame advances once every three draws, so one pass of 59 draws moves it about 19
                // or 20 steps; the count carries over between calls.
                tick++;
                if (tick % 3 == 0) {


                    frame++;
                    if (frame > frames.size() - 1) {
                        frame = 0;

                    }
                }

            }

            // Mirrors horizontally around x = size / 2, so the second pass places each sticker at
            // size - x.
            canvas.scale(-1, 1, size / 2, scale);


            for (int i = 0; i < xOffsets.length; i++) {
                if (i < 11) {
                                    canvas.drawBitmap(frames.get(frame), cx + size * xOffsets[i], cy - scale * yOffsets[i], paints.get(i));                } else {
                                    canvas.drawBitmap(frames.get(frame), cx + size * xOffsets[i], cy + scale * yOffsets[i], paints.get(i));
                }
                tick++;
                if (tick % 3 == 0) {

                    frame++;
                    if (frame > frames.size() - 1) {
                        frame = 0;

                    }

                }

            }

            canvas.scale(1, 1, size / 2, scale);

        } else {

            // Compact mode ignores cx and cy; each particle moves from its own stored position, so
            // the motion builds up across calls.
            for (int i = 0; i < particles.size(); i++) {

                PathPetal p = particles.get(i);
                p.x += p.driftX * p.speedFactor;
                p.y += p.driftY * p.speedFactor;

                // Every 11 calls, a particle larger than 3 grows by 3 if direction is 0 or shrinks
                // by 3 if it is 1; once its size drops to 3 or below, it stops changing.
                if (p.size > 3 && p.frameCounter > 10) {
                    if (p.direction == 0) p.size += 3;
                    else if (p.direction == 1) p.size -= 3;
                    p.frameCounter = 0;
                }

                p.frameCounter++;



                // There are two particles per colour, so the second half reuses the paints
                if (i < 59) {
                    particles.get(i).draw(canvas, paints.get(i), frames.get(frame));

                } else {
                   particles.get(i).draw(canvas, paints.get(i - 59), frames.get(frame));
                }

                tick++;
                if (tick % 3 == 0) {

                    frame++;
                    if (frame > frames.size() - 1) {
                        frame = 0;

                    }
                }




            }

        }
        return bmp;
    }

    /**
     * The particles are placed from size, not from the mask, so the mask should span at least size
     * by 2 × size for every particle to fall inside the bitmap.
     */
    public RainbowParticleView(Context context, int size, final Bitmap head, Bitmap backdrop, Bitmap mask, ArrayList<Bitmap> stickers, boolean shifted) {
        super(context);
        this.context  = context;
        this.shifted = shifted;



            this.mask = mask;


        compact = false;
        phase = 0f;
        remaining = size;

        this.size = size;
        // Vertical offsets are scaled by twice the size, so the pattern is stretched vertically
        // compared with horizontally.
        scale = size*2;

        // Center points
        centerX = size * 0.45833334f;
        // With size 480, the centre is at about (220, 103.2).
        centerY = size * 0.21498829f;

        outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());

        this.frames = stickers;
        this.backdrop = backdrop;

        this.header = head;
        xOffsets = new float[]{
                0.0f, 0.05208333f, 0.10416667f, 0.16666667f, 0.23333333f, 0.2875f, 0.3375f, 0.375f,
                0.10416667f, 0.16666667f, 0.22916667f, 0.2875f, 0.4f, 0.40625f, 0.40208334f, 0.38958332f, 0.37083334f, 0.33333334f, 0.3125f, 0.275f, 0.23333333f, 0.1875f, 0.13541667f, 0.08125f, 0.0f, 0.05208333f,
                0.31666666f, 0.32291666f, 0.3125f, 0.29583332f, 0.26041666f, 0.225f, 0.17916667f, 0.12916666f, 0.075f, 0.0f, 0.05208333f,
                0.10416667f, 0.16666667f, 0.22916667f, 0.24583334f, 0.23958333f, 0.20833333f, 0.16666667f, 0.11875f, 0.07083333f, 0.05208333f,
                0.10416667f, 0.16666667f, 0.15208334f, 0.10416667f, 0.06666667f, 0.01041667f, 0.01458333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.004166667f
        };

        yOffsets = new float[]{
                0.0f, 0.02224824f, 0.04683841f, 0.05971897f, 0.05854801f, 0.04566745f, 0.02459016f, 0.00117096f,
                0.004683841f, 0.01990632f, 0.01990632f, 0.003512881f, 0.02459016f, 0.05386417f, 0.08313817f, 0.11592506f,
                0.1440281f, 0.17213115f, 0.20023419f, 0.22599532f, 0.24941452f, 0.2704918f, 0.29156908f, 0.3114754f,
                0.04215457f, 0.01990632f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.15925059f, 0.18852459f,
                0.21428572f, 0.2412178f, 0.26229507f, 0.08313817f, 0.05737705f, 0.03629977f, 0.02107728f, 0.02459016f,
                0.05971897f, 0.0971897f, 0.1323185f, 0.16510539f, 0.18852459f, 0.21428572f, 0.10070258f, 0.07962529f,
                0.06557377f, 0.10421546f, 0.12997659f, 0.1557377f, 0.16510539f, 0.20023419f, 0.24355972f, 0.28805622f,
                0.3290398f, 0.3290398f, 0.12412178f
        };



        // Each offset adds a particle and its horizontal mirror; the first 11 lie above the center, the rest below
        for (int i = 0; i < yOffsets.length; i++) {
            // For example, with size 480, offset 11 (x 0.2875, y 0.003512881) gives particles at
            // about (358, 106.6) and (82, 106.6).
            if (i < 11) {
                particles.add(new PathPetal(size,
                        centerX + size * xOffsets[i], centerY - scale * yOffsets[i]));

                particles.add(new PathPetal(size,
                        centerX - size * xOffsets[i], centerY - scale * yOffsets[i]));
            } else {
                particles.add(new PathPetal(size,
                        centerX + size * xOffsets[i], centerY + scale * yOffsets[i]));
                particles.add(new PathPetal(size, centerX - size * xOffsets[i], centerY + scale * yOffsets[i]));

            }
        }



        // MediaUtils.applyHue fills each ColorMatrix from the parsed colour, so paints[i] tints
        // the draws for offset i.
        for (int i = 0; i < xOffsets.length; i++) {


            ColorMatrix cm = new ColorMatrix();
            MediaUtils.applyHue(cm, Color.parseColor(rainbowColors[i]));
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            paints.add(paint);
        }





    }


    /**
     * Draws, in order, the header, then the backdrop (only in fixed mode), the mask, the particle
     * layer and the optional overlay. It then advances remaining.
     */
    public Bitmap getBitmap() {
        Bitmap bmp = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();

        if (shifted) {
            // size is a float, so the shift is exact; for size 480, the header moves down 60
            // pixels.
            canvas.drawBitmap(header, 0, 0 + size / 8, paint);
        } else {
            canvas.drawBitmap(header, 0, 0, paint);
        }

        // In compact mode the backdrop is left out, so only the header and the mask show behind
        // the particles.
        if (!compact) {
            if (shifted) {
                canvas.drawBitmap(backdrop, 0, 0 + size / 8, null);
            } else {
                canvas.drawBitmap(backdrop, 0, 0, null);
            }

        }

        canvas.drawBitmap(mask, 0, 0, paint);

        // The check runs before remaining drops. For example, with size 480 and a mask 480 wide,
        // the threshold is about 369.2 and remaining falls about 3.69 per call, so compact mode
        // starts on about the 31st call.
        boolean newCompact = remaining <= canvas.getWidth() / 1.3 ? true : false;

        if (newCompact) {


            compact = true;
            canvas.drawBitmap(renderFrame(centerX, centerY, true), 0, 0, paint);
        } else {
            compact = false;

            canvas.drawBitmap(renderFrame(centerX, centerY, false), 0, 0, paint);
        }


        if (overlay != null)
            canvas.drawBitmap(overlay, 0, 0, null);

        // phase grows by the same step that remaining loses.
        phase += size / 130;
        remaining -= size / 130;

        System.out.println("www....." + size / 120 + "......" + size / 100);
        return bmp;


    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // While recording, 270 frames go to the listener before the output file is handed back
        if (recording) {
            // The 271st draw shows one more frame without recording it, closes the recorder, and
            // passes outputFile to the host, which must implement FileCallback.
            if (frameCount >= 270) {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                callback.finish();
                recording = false;

                frameCount = 0;
                ((FileCallback) context).onFileReady(outputFile);
                return;
            }

            // The shown bitmap is the recorded one, so the animation advances one step per
            // recorded frame.
            Bitmap frame = getBitmap();
            canvas.drawBitmap(frame, 0, 0, null);
            // This gives a whole percentage; for example, frame 135 of 270 reports 50.
            int progress = (int) ((frameCount / 270f) * 100);
            ((FileCallback) context).onProgress(progress);
            callback.addFrame(frame);
            frameCount++;

        } else {

            canvas.drawBitmap(getBitmap(), 0, 0, null);

        }
        // Asks for the next draw, so frames keep coming and remaining keeps falling even when
        // nothing is being recorded.
        invalidate();


    }
}
