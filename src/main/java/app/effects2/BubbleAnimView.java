/*
 * Renders a looping bubble animation into a fresh square bitmap on every draw and, while recording
 * is on, sends each rendered bitmap to a FrameRecorder. The constructor builds ten BitmapFrames
 * bubbles, each with its own placement matrix. get_Bitmap draws the bubbles that have started,
 * mirrors them across the vertical centre line, and then composites a sticker-plus-frame layer cut
 * to the mask's shape. onDraw calls get_Bitmap once per frame and calls invalidate so drawing
 * repeats, which means the animation state advances on every draw whether or not it is recording.
 * The hosting Context must implement FileCallback, because progress and the finished file are
 * reported through a cast.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.fentario.lovevideomaker.R;

import app.ui.MediaUtils;

import app.callbacks.FileCallback;

import video.app.ui.encoder.FrameRecorder;

import app.particles.BitmapFrames;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class BubbleAnimView extends View {
    public Context context;
    public Bitmap background, mask, output;
    public Bitmap layer;
    public int size;
    public ArrayList<Boolean> visible = new ArrayList<>();
    public ArrayList<Bitmap> frames = new ArrayList<>();
    public ArrayList<BitmapFrames> items = new ArrayList<>();
    public ArrayList<Integer> progress = new ArrayList<>();
    public Paint paint = new Paint();
    /**
     * Divisors of size that give each bubble's translation; spacingX[i] pairs with spacingY[i], so
     * both arrays must keep the same length as the number of bubbles.
     */
    public float[] spacingX = {2.8f, 3.8f, 6.0f, 10.0f, 30.0f, 70.0f, 40.0f, 8.0f, 4.3f, 2.9f};
    public float[] spacingY = {1.65f, 1.85f, 2.0f, 2.2f, 2.7f, 3.8f, 6.0f, 15.0f, 80.0f, 10.0f};
    /**
     * Alpha given to the layer's paint: it is held at 255 in the middle of a cycle and then drops
     * 5 per call near the end of the cycle.
     */
    public int fadeAlpha = 255;
    /**
     * Counts calls since the last restart; bubble k is only drawn and advanced once this reaches
     * 2k.
     */
    public int visibleCount = 0;

    /**
     * Counts calls to get_Bitmap; a multiple of 120 starts a new cycle.
     */
    public int cycle = 0;
    public ArrayList<Matrix> matrices = new ArrayList<>();
    public boolean recording;
    public int frameCount;
    public FrameRecorder callback;
    public String tag;
    public int duration = 2 * 1000;
    public boolean restart = true;
    public Bitmap sticker;
    /**
     * Alpha used for the sticker and the frame inside the layer; it is zeroed at each restart and
     * rises by 10 per call up to 255.
     */
    public int overlayAlpha;
    public Bitmap overlay;
    public final File outputFile;
    public boolean scaledOverlay;

    /**
     * The mask's size fixes the layer's size, and frames must hold at least one bitmap because
     * frame 0 is read when index runs past the end.
     */
    public BubbleAnimView(Context context, ArrayList<Bitmap> head, int size, Bitmap sourceMask, Bitmap sticker, ArrayList<Bitmap> frames, boolean scaledOverlay) {
        super(context);

        outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());


        this.scaledOverlay = scaledOverlay;
        this.context = context;
        this.size = size;
        this.mask = sourceMask;
        this.frames = frames;
        this.background = BitmapFactory.decodeResource(context.getResources(), R.drawable.bgbg);

        Bitmap resizedBackground = Bitmap.createScaledBitmap(background, size, size, true);


        background = resizedBackground;


        // Reused on every call so that no layer bitmap is allocated per frame.
        this.layer = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        this.sticker = sticker;

        // With size 720, i = 0 puts a bubble, scaled to 0.6, at (720 / 2.8, 720 / 1.65), which is
        // about (257, 436).
        for (int i = 0; i < spacingX.length; i++) {
            Matrix m = new Matrix();
            m.postScale(0.6f, 0.6f);
            m.postTranslate(size / spacingX[i], size / spacingY[i]);

            visible.add(true);
            matrices.add(m);
            progress.add(0);
        }

        // After the reverse, items.get(0) uses the last spacing pair (2.9, 10.0), about (248, 72)
        // for size 720, so the first bubble to appear is the one placed highest.
        Collections.reverse(matrices);

        for (int i = 0; i < matrices.size(); i++) {
            items.add(new BitmapFrames(head, matrices.get(i)));
        }


    }

    /**
     * This starts at 0 and only ever grows by 2, so it stays even and the tickCounter % 2 test
     * always passes.
     */
    public int tickCounter = 0;
    public int frameTicks = 0;
    /**
     * Position in frames for the layer; it advances every other call while the first bubble is
     * mid-rise.
     */
    public int index = 0;

    /**
     * Allocates a new size-by-size output on each call and draws into it in this order: the
     * background, the bubbles, the mirrored bubbles, the masked layer, and the optional overlay.
     * It then advances the bubble, fade and frame state for the next call.
     */
    private Bitmap get_Bitmap() {

        output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(background, 0, 0, null);


        // cycle starts at 0, so the very first call restarts the cycle; after that a restart comes
        // every 120 calls.
        if (cycle % 120 == 0) {
            restart = true;
            overlayAlpha = 0;

        }

        if (restart) {
            visibleCount = 0;
            for (int i = 0; i < progress.size(); i++) {
                progress.set(i, 0);
            }


            // index only wraps here, once per cycle; between restarts it may run past the end of
            // frames.
            if (index > frames.size() - 1) {
                index = 0;
            }


        }


        // Bubble k appears 2k calls after a restart and is drawn for 46 steps (progress 0 to 45).
        // For example, bubble 3 appears on the sixth call.
        if (visibleCount >= 0) {
            if (progress.get(0) <= 45)
                items.get(0).draw(canvas, progress.get(0));
        }

        if (visibleCount >= 2) {
            if (progress.get(1) <= 45)
                items.get(1).draw(canvas, progress.get(1));
        }

        if (visibleCount >= 4) {
            if (progress.get(2) <= 45)
                items.get(2).draw(canvas, progress.get(2));
        }

        if (visibleCount >= 6) {
            if (progress.get(3) <= 45)
                items.get(3).draw(canvas, progress.get(3));
        }
        if (visibleCount >= 8) {
            if (progress.get(4) <= 45)
                items.get(4).draw(canvas, progress.get(4));
        }
        if (visibleCount >= 10) {
            if (progress.get(5) <= 45)
                items.get(5).draw(canvas, progress.get(5));
        }
        if (visibleCount >= 12) {
            if (progress.get(6) <= 45)
                items.get(6).draw(canvas, progress.get(6));
        }
        if (visibleCount >= 14) {
            if (progress.get(7) <= 45)
                items.get(7).draw(canvas, progress.get(7));
        }
        if (visibleCount >= 16) {
            if (progress.get(8) <= 45)
                items.get(8).draw(canvas, progress.get(8));
        }
        if (visibleCount >= 18) {
            if (progress.get(9) <= 45)

                items.get(9).draw(canvas, progress.get(9));
        }

        // With sx = -1 and sy = 1 this mirrors horizontally around x = size / 2, so each bubble is
        // drawn again on the opposite side; py has no effect.
        canvas.scale(-1, 1, size / 2, size * 2);


        if (visibleCount >= 0) {
            if (progress.get(0) <= 45)

                items.get(0).draw(canvas, progress.get(0));
        }

        if (visibleCount >= 2) {
            if (progress.get(1) <= 45)

                items.get(1).draw(canvas, progress.get(1));
        }

        if (visibleCount >= 4) {
            if (progress.get(2) <= 45)

                items.get(2).draw(canvas, progress.get(2));
        }

        if (visibleCount >= 6) {
            if (progress.get(3) <= 45)

                items.get(3).draw(canvas, progress.get(3));
        }
        if (visibleCount >= 8) {
            if (progress.get(4) <= 45)

                items.get(4).draw(canvas, progress.get(4));
        }
        if (visibleCount >= 10) {
            if (progress.get(5) <= 45)

                items.get(5).draw(canvas, progress.get(5));
        }
        if (visibleCount >= 12) {
            if (progress.get(6) <= 45)

                items.get(6).draw(canvas, progress.get(6));
        }
        if (visibleCount >= 14) {
            if (progress.get(7) <= 45)

                items.get(7).draw(canvas, progress.get(7));
        }
        if (visibleCount >= 16) {
            if (progress.get(8) <= 45)

                items.get(8).draw(canvas, progress.get(8));
        }
        // restart stays set only while the last bubble is visible; on any other call it is
        // cleared, including on the restart call itself, where visibleCount is 0.
        if (visibleCount >= 18 && progress.get(9) <= 45) {

                items.get(9).draw(canvas, progress.get(9));
        } else {
            restart = false;
        }

        // Applying the same mirror a second time restores the canvas, so the layer below is drawn
        // unmirrored.
        canvas.scale(-1, 1, size / 2, size * 2);


        // Every call lands here, so the started bubbles each gain one step and visibleCount and
        // cycle each rise by one per call.
        if (tickCounter % 2 == 0) {
            progress.set(0, progress.get(0) + 1);
            if (visibleCount >= 2) {
                progress.set(1, progress.get(1) + 1);
            }
            if (visibleCount >= 4) {
                progress.set(2, progress.get(2) + 1);
            }
            if (visibleCount >= 6) {
                progress.set(3, progress.get(3) + 1);
            }
            if (visibleCount >= 8) {
                progress.set(4, progress.get(4) + 1);
            }
            if (visibleCount >= 10) {
                progress.set(5, progress.get(5) + 1);
            }
            if (visibleCount >= 12) {
                progress.set(6, progress.get(6) + 1);
            }
            if (visibleCount >= 14) {
                progress.set(7, progress.get(7) + 1);
            }
            if (visibleCount >= 16) {
                progress.set(8, progress.get(8) + 1);
            }
            if (visibleCount >= 18) {
                progress.set(9, progress.get(9) + 1);
            }


            visibleCount++;
            cycle++;
        }

        tickCounter += 2;

        frameTicks++;
        // progress[0] equals the number of calls since the restart, plus one. Calls 25 to 98 of a
        // cycle keep the layer opaque and fade in the overlay, which reaches 255 after 26 calls.
        // Calls 100 to 119 fade the layer out, setting the paint from 255 down to 160 before the
        // next restart.
        if (progress.get(0) > 25 && progress.get(0) < 100) {
            fadeAlpha = 255;
            paint.setAlpha(fadeAlpha);
            if (frameTicks % 2 == 0) {
                index++;
            }
            overlayAlpha += 10;

            if (overlayAlpha > 255) {
                overlayAlpha = 255;
            }

        } else if (progress.get(0) > 100) {

            // The paint takes the current value before the decrement, so the first fading call
            // still draws at 255.
            paint.setAlpha(fadeAlpha);
            fadeAlpha -= 5;
            if (fadeAlpha < 0) {
                fadeAlpha = 0;



            }

        }



        // The sticker and the current frame are drawn into the layer and then cut to the mask's shape
        Bitmap temp = layer;
        // The layer is reused, so the previous call's drawing is cleared first.
        temp.eraseColor(0);
        Canvas tempCanvas = new Canvas(temp);
        int frameIndex = index;

        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setAntiAlias(true);
        paint2.setFilterBitmap(true);
        paint2.setDither(true);

        paint2.setAlpha(overlayAlpha);
        tempCanvas.scale(-1, 1, tempCanvas.getWidth() / 2, tempCanvas.getHeight() / 2);

        // The sticker is drawn while the layer is mirrored, so it appears flipped left to right;
        // scaledOverlay shrinks it to 70% from the top-left corner.
        if (scaledOverlay) {
            Matrix matrix = new Matrix();
            matrix.postScale(0.7f, 0.7f);
            tempCanvas.drawBitmap(sticker, matrix, paint2);
        } else {
            tempCanvas.drawBitmap(sticker, 0, 0, paint2);
        }

        tempCanvas.scale(-1, 1, tempCanvas.getWidth() / 2, tempCanvas.getHeight() / 2);

        Paint blankPaint = new Paint();
        blankPaint.setAlpha(0);

        // When index has run past the end of frames, frame 0 is drawn with alpha 0, so no frame
        // shows until the next restart wraps index.
        if (frameIndex < frames.size()) {
            Bitmap decodedFrame = frames.get(frameIndex);
            if (decodedFrame != null) {
                tempCanvas.drawBitmap(decodedFrame, 0, 0, paint2);
            }
        } else {
            tempCanvas.drawBitmap(frames.get(0), 0, 0, blankPaint);
        }



        // DST_IN keeps the existing layer pixels only where the mask is opaque and scales them by
        // the mask's alpha, which cuts the sticker and frame to the mask's shape.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempCanvas.drawBitmap(mask, 0, 0, paint2);
        paint2.setXfermode(null);

        // The layer is centred horizontally and placed lower than centre. For example, on a 720
        // canvas with a 600-tall layer, my = 120 / 1.7, which is about 70.6.
        int mx = (canvas.getWidth() - temp.getWidth()) / 2;
        float my = (canvas.getHeight() - temp.getHeight()) / 1.7f;
        canvas.drawBitmap(temp, mx, my, paint);

        // The overlay is drawn last, at full alpha, over everything else.
        if (overlay != null)
            canvas.drawBitmap(overlay, 0, 0, null);


        return output;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // While recording, 270 frames go to the listener before the output file is handed back
        if (recording) {
            // The 271st draw shows one more frame without recording it, closes the recorder, and
            // hands back outputFile.
            if (frameCount >= 270) {
                canvas.drawBitmap(get_Bitmap(), 0, 0, null);
                callback.finish();
                recording = false;

                frameCount = 0;
                ((FileCallback) context).onFileReady(outputFile);
                return;
            }
            System.out.println("aaaa........" + fadeAlpha);
            // The shown bitmap is the recorded one, so the state advances one step per frame.
            Bitmap frame = get_Bitmap();
            canvas.drawBitmap(frame, 0, 0, null);
            // This gives a whole percentage; for example, frame 135 of 270 reports 50.
            int progress = (int) ((frameCount / 270f) * 100);
            ((FileCallback) context).onProgress(progress);
            callback.addFrame(frame);
            frameCount++;

        } else {

            canvas.drawBitmap(get_Bitmap(), 0, 0, null);

        }
        // Asks for the next draw, which keeps the animation and the recording running frame after
        // frame.
        invalidate();

    }

}
