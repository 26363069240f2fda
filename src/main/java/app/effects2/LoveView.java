/*
 * Builds square animation frames and, while running is set, feeds each one to a FrameRecorder
 * until 3 * 90 frames are done, then finishes the recorder and reports the output file. get_bitmap
 * layers the background, an optional overlay, one of three pictures picked by the phase counter,
 * and 50 falling flakes, each drawn with its own hue-shifted paint. Each call of get_bitmap moves
 * that state on one step. Before running is set, frameListener must be assigned and the context
 * must implement FileCallback.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.fentario.lovevideomaker.R;

import app.ui.MediaUtils;
import app.callbacks.FileCallback;
import video.app.ui.encoder.FrameRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class LoveView extends View {

    public Bitmap background;
    public Bitmap overlay;
    public Bitmap anim1;
    public Bitmap anim2;
    public Bitmap anim3;
    public Context context;
    public File outputFile;
    public int phase;
    public ArrayList<Flake> flakes;
    public Paint paint;
    public int progress;
    public boolean running;
    public FrameRecorder frameListener;
    public String label;
    public int size;
    public ArrayList<Bitmap> sourceBitmaps;
    public Random random = new Random();

    public int[] animationFrames = new int[]{R.drawable.love_love2,
            R.drawable.love_love3,
            R.drawable.love_love4,
            R.drawable.love_love5,
            R.drawable.love_love6};
    public ArrayList<Bitmap> flakeBitmaps = new ArrayList<>();
    public ArrayList<Paint> flakePaints = new ArrayList<>();
    /**
     * The constructor raises this by 100 per flake, so each of the 50 paints gets a different hue
     * rotation, and it ends at 5000.
     */
    public int hueOff = 0;
    public int timeout = 2000;

    public LoveView(Context context, Bitmap background, int size, ArrayList<Bitmap> sourceBitmaps) {
        super(context);
        this.context = context;
        this.background = background;
        this.size = size;
        this.sourceBitmaps = sourceBitmaps;
        flakes = new ArrayList<>();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());

        anim1 = BitmapFactory.decodeResource(getResources(), R.drawable.love_anim1);
        // Each of the three pictures is scaled to half the frame width and a quarter of its
        // height; with size 720 that is 360 by 180.
        anim1 = Bitmap.createScaledBitmap(anim1, size /2,  size /4, true);

        anim2 = BitmapFactory.decodeResource(getResources(), R.drawable.love_anim2);
        anim2 = Bitmap.createScaledBitmap(anim2, size /2, size /4, true);

        anim3 = BitmapFactory.decodeResource(getResources(), R.drawable.love_anim3);
        anim3 = Bitmap.createScaledBitmap(anim3, size /2,  size /4, true);

        flakes = new ArrayList<>();
        flakePaints = new ArrayList<>();

        int height = size / 4;
        int width = size / 2;

        // flakeBitmaps holds the five frames at a third of the frame size; the flakes below are
        // built from sourceBitmaps instead.
        for (int i = 0; i < animationFrames.length; i++) {
            Bitmap raw = BitmapFactory.decodeResource(getResources(), animationFrames[i]);
            raw = Bitmap.createScaledBitmap(raw, size / 3, size / 3, true);
            flakeBitmaps.add(raw);
        }
        for (int i = 0; i < 50; i += 1) {
            ColorMatrix colorMatrix = new ColorMatrix();
            MediaUtils.applyHue(colorMatrix, hueOff);
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(colorMatrix);

            Paint p = new Paint();
            p.setColorFilter(cf);

            // Picks one of the first five sourceBitmaps, so that list needs at least five entries.
            // size is passed as both height and width, so flakes fall through the whole square.
            // Paint i belongs to flake i, and get_bitmap relies on that pairing.
            flakes.add(new Flake(sourceBitmaps.get(random.nextInt(5)), this.size, this.size));
            flakePaints.add(p);
            hueOff += 100;
        }
    }

    // creates bitmap for each frame
    public Bitmap get_bitmap() {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(output);
        c.drawBitmap(background, 0, 0, null);
        if (overlay != null) {
            c.drawBitmap(overlay, 0, 0, null);
        }
        Bitmap image;
        int corX;
        int corY;
        // Phase 0 to 10 shows anim1, 11 to 20 shows anim2 and 21 to 30 shows anim3. At 31, phase
        // drops to 0 and anim1 shows, so one cycle lasts 31 frames.
        if (phase > 10) {
            if (phase <= 20 && phase > 10) {
                image = anim2;
                corX = size / 2 - image.getWidth() / 2;
                corY = size / 2;
            } else if (phase <= 30 && phase > 20) {
                image = anim3;
                corX = size / 2 - image.getWidth() / 2;
                corY = size / 2;
            } else {
                phase = 0;
                image = anim1;
                corX = size / 2 - image.getWidth() / 2;
                corY = size / 2;
            }
        } else {
            image = anim1;
            corX = size / 2 - image.getWidth() / 2;
            corY = size / 2;
        }
        // The top sits at size / 2 plus the picture height, so with size 720 the picture spans 540
        // to 720 and rests on the bottom edge.
        c.drawBitmap(image, corX, corY + image.getHeight(), null);
        phase++;
        for (int i = 0; i < flakes.size(); i++) {
            Flake f = flakes.get(i);
            f.y = f.y + f.speed;
            f.x = f.x + f.drift;
            // A flake resets once it is wholly below the frame: with limit 720 and a 40 px bitmap,
            // a y of 760 or more sends it back to -40 at its start column.
            if (f.y >= f.limit + f.bitmap.getHeight()) {
                f.y = f.resetY;
                f.x = f.startX;
            }
            c.drawBitmap(f.bitmap, f.x, f.y, flakePaints.get(i));
        }
        return output;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
            System.out.println("start...........111111111111");
            // The frame at progress 3 * 90 is shown but not recorded, so the recorder gets 270
            // frames, for progress 0 to 269.
            if (progress >= 3 * 90) {
                System.out.println("start...........333333333333");
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                frameListener.finish();
                System.out.println("start...........44444444");
                progress = 0;
                running = false;
                ((FileCallback) context).onFileReady(outputFile);
                // Returning skips the invalidate at the end, which stops the redraw loop.
                return;
            } else {
                System.out.println("start...........2222222222");
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                // With progress 27 this gives 10 percent.
                int percent = (int) (((float) progress / (float) (3.0 * 90)) * 100);
                ((FileCallback) context).onProgress(percent);
                // Every get_bitmap call moves phase and the flakes on by a step, so the shown
                // frame is the one recorded.
                frameListener.addFrame(bitmap);
                progress++;
            }
        } else {
            System.out.println("start...........55555555555");
            // The preview also moves phase and the flakes on, so a recording starts from wherever
            // the preview left them.
            canvas.drawBitmap(get_bitmap(), 0, 0, null);
        }
        // Requests another onDraw, so frames keep coming for as long as the view is redrawn.
        invalidate();
    }
}
