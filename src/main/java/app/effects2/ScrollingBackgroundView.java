/*
 * Draws a looping scene of a fixed background, 50 hue-shifted heart flakes that rise and drift, a
 * grass strip along the bottom, a pair of sprites that switch among three variants on layerTick,
 * and a centre sprite that switches among four variants on cycle. getBitmap paints a frame and
 * advances flake positions and both counters, so each call moves the animation on. onDraw shows
 * one getBitmap result per pass and invalidates to keep the loop running. While recording is true
 * it hands frames to the recorder until 270 are stored, then finishes it and reports cachedFile to
 * the context, which must implement FileCallback.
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

public class ScrollingBackgroundView extends View {
    public Context context;
    public Bitmap background, overlay, pinkLove, grass, airHigh1, airHigh2, airHigh3, airLow1, airLow2, airLow3, loveAir1, loveAir2, loveAir3, loveAir;
    /**
     * layerTick and cycle count frames and select which sprite variants getBitmap draws; both wrap
     * to 0 inside getBitmap.
     */
    public int size, max_frames = 2000, cycle, layerTick;
    public String outputName;
    public boolean recording;
    public FrameRecorder recorder;
    /**
     * Each flake's Paint is also added to paints, so the two lists share indexes.
     */
    public ArrayList<PaintedFlake> sprites = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<>();
    public int frame_number;

    public File cachedFile;

    /**
     * torusBackground is drawn unscaled at the origin of every frame; size is the side of each
     * frame.
     */
    public ScrollingBackgroundView(Context context, Bitmap torusBackground, int size) {
        super(context);

        background = torusBackground;
        this.context = context;

        pinkLove = BitmapFactory.decodeResource(getResources(), R.drawable.pink_love);

        cachedFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());

        this.size = size;
        grass = BitmapFactory.decodeResource(getResources(), R.drawable.grass);
        // Stretched to the full frame width while keeping its height.
        grass = Bitmap.createScaledBitmap(grass, size, grass.getHeight(), true);

        airLow1 = BitmapFactory.decodeResource(getResources(), R.drawable.air11);
        airLow1 = Bitmap.createScaledBitmap(airLow1, airLow1.getWidth(), airLow1.getHeight(), true);

        airLow2 = BitmapFactory.decodeResource(getResources(), R.drawable.air12);
        airLow2 = Bitmap.createScaledBitmap(airLow2, airLow2.getWidth(), airLow2.getHeight(), true);

        airLow3 = BitmapFactory.decodeResource(getResources(), R.drawable.air13);
        airLow3 = Bitmap.createScaledBitmap(airLow3, airLow3.getWidth(), airLow3.getHeight(), true);

        airHigh1 = BitmapFactory.decodeResource(getResources(), R.drawable.air21);
        airHigh1 = Bitmap.createScaledBitmap(airHigh1, airHigh1.getWidth(), airHigh1.getHeight(), true);

        airHigh2 = BitmapFactory.decodeResource(getResources(), R.drawable.air22);
        airHigh2 = Bitmap.createScaledBitmap(airHigh2, airHigh2.getWidth(), airHigh2.getHeight(), true);

        airHigh3 = BitmapFactory.decodeResource(getResources(), R.drawable.air23);
        airHigh3 = Bitmap.createScaledBitmap(airHigh3, airHigh3.getWidth(), airHigh3.getHeight(), true);

        loveAir1 = BitmapFactory.decodeResource(getResources(), R.drawable.lovein_air1);
        // Halved using integer division, so odd sizes lose a pixel.
        loveAir1 = Bitmap.createScaledBitmap(loveAir1, loveAir1.getWidth() / 2, loveAir1.getHeight() / 2, true);

        loveAir2 = BitmapFactory.decodeResource(getResources(), R.drawable.lovein_air2);
        loveAir2 = Bitmap.createScaledBitmap(loveAir2, loveAir2.getWidth() / 2, loveAir2.getHeight() / 2, true);

        loveAir3 = BitmapFactory.decodeResource(getResources(), R.drawable.lovein_air3);
        loveAir3 = Bitmap.createScaledBitmap(loveAir3, loveAir3.getWidth() / 2, loveAir3.getHeight() / 2, true);

        loveAir = BitmapFactory.decodeResource(getResources(), R.drawable.lovein_air);
        loveAir = Bitmap.createScaledBitmap(loveAir, loveAir.getWidth() / 2, loveAir.getHeight() / 2, true);

        int one_eighth = size / 8;

        sprites.clear();
        int hue = 0;
        // Builds 50 flakes whose color filters take hue values 0, 100, 200 … 4900 through
        // applyHue.
        for (int j = 0; j < 50; j++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            MediaUtils.applyHue(colorMatrix, hue);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            final Paint p = new Paint();
            p.setColorFilter(filter);
            sprites.add(new PaintedFlake(pinkLove, this.size, this.size, p));
            paints.add(p);
            hue += 100;
        }

    }

    /**
     * Layer order: background, flakes, grass, left and right sprite pair, centre sprite, overlay.
     */
    public Bitmap getBitmap() {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas cnv = new Canvas(b);

        Paint p = new Paint(), p3 = new Paint();
        p.setAntiAlias(true);
        p3.setAntiAlias(true);

        cnv.drawBitmap(background, 0, 0, null);


        for (int i = 0; i < sprites.size(); i++) {
            PaintedFlake l = sprites.get(i);

            // A flake moves up by speed and sideways by drift; once its whole height is above the
            // top edge it returns to resetY and startX.
            l.y -= l.speed;
            l.x += l.drift;
            if (l.y <= -l.bitmap.getHeight()) {
                l.y = l.resetY;
                l.x = l.startX;
            }
            cnv.drawBitmap(l.bitmap, l.x, l.y, l.paint);

            if (recording) {
                if (sprites.get(0).y > this.size)
                    recording = true;
            }
        }

        // Drawn after the flakes, so flakes crossing the bottom strip pass behind the grass.
        cnv.drawBitmap(grass, 0, size - grass.getHeight(), null);

        // layerTick 0 to 25 shows variant 1, 26 to 50 variant 2, 51 to 75 variant 3; at 76 it
        // draws variant 1 and resets, so after the first pass each loop lasts 76 frames.
        if (layerTick > 25) {
            if (layerTick <= 50 && layerTick > 25) {
                // The low sprite sits 1.25 widths left of centre and the high one 1.75 widths from
                // the right edge; both bottoms rest one seventh of grass height above the frame
                // bottom.
                cnv.drawBitmap(airLow2, (size / 2) - airLow2.getWidth() - (airLow2.getWidth() / 4), size - airLow2.getHeight() - (grass.getHeight() / 7), null);
                cnv.drawBitmap(airHigh2, size - airHigh2.getWidth() * 2 + (airHigh2.getWidth() / 4), size - airHigh2.getHeight() - grass.getHeight() / 7, null);
            } else if (layerTick > 50 && layerTick <= 75) {
                cnv.drawBitmap(airLow3, (size / 2) - airLow3.getWidth() - (airLow3.getWidth() / 4), size - airLow3.getHeight() - (grass.getHeight() / 7), null);
                cnv.drawBitmap(airHigh3, size - airHigh3.getWidth() * 2 + (airHigh3.getWidth() / 4), size - airHigh3.getHeight() - grass.getHeight() / 7, null);
            } else {
                layerTick = 0;
                cnv.drawBitmap(airLow1, (size / 2) - airLow1.getWidth() - (airLow1.getWidth() / 4), size - airLow1.getHeight() - (grass.getHeight() / 7), null);
                cnv.drawBitmap(airHigh1, size - airHigh1.getWidth() * 2 + (airHigh1.getWidth() / 4), size - airHigh1.getHeight() - grass.getHeight() / 7, null);
            }
        } else {
            cnv.drawBitmap(airLow1, (size / 2) - airLow1.getWidth() - (airLow1.getWidth() / 4), size - airLow1.getHeight() - (grass.getHeight() / 7), null);
            cnv.drawBitmap(airHigh1, size - airHigh1.getWidth() * 2 + (airHigh1.getWidth() / 4), size - airHigh1.getHeight() - grass.getHeight() / 7, null);
        }

        ++layerTick;

        // cycle 0 to 10 shows loveAir1, 11 to 20 loveAir2, 21 to 30 loveAir3, 31 to 40 loveAir; at
        // 41 it draws loveAir1 and resets, giving a 41-frame loop after the first.
        if (cycle > 10) {
            if (cycle <= 20 && cycle > 10)
                cnv.drawBitmap(loveAir2, (size / 2) - (loveAir2.getWidth() / 2), size - grass.getHeight() - loveAir2.getHeight(), null);
            else if (cycle <= 30 && cycle > 20)
                cnv.drawBitmap(loveAir3, (size / 2) - (loveAir3.getWidth() / 2), size - grass.getHeight() - loveAir3.getHeight(), null);
            else if (cycle <= 40 && cycle > 30)
                cnv.drawBitmap(loveAir, (size / 2) - (loveAir.getWidth() / 2), size - grass.getHeight() - loveAir.getHeight(), null);
            else {
                cycle = 0;
                cnv.drawBitmap(loveAir1, (size / 2) - (loveAir1.getWidth() / 2), size - grass.getHeight() - loveAir1.getHeight(), null);
            }
        } else
            cnv.drawBitmap(loveAir1, (size / 2) - (loveAir1.getWidth() / 2), size - grass.getHeight() - loveAir1.getHeight(), null);


        ++cycle;

        // The optional overlay is drawn last, on top of everything.
        if (overlay != null)
            cnv.drawBitmap(overlay, 0, 0, null);

        return b;
    }

    /**
     * Expects recorder to be set before recording is turned on.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // while recording, 270 frames are handed to the recorder before the file is reported
        if (recording) {
            // The frame drawn here is not given to the recorder, so frames 0 to 269 are recorded
            // before finish and the callback.
            if (frame_number >= 270) {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                recorder.finish();
                recording = false;

                frame_number = 0;
                ((FileCallback) context).onFileReady(cachedFile);
                return;
            } else {
                // One getBitmap call advances the animation, so the shown frame is the recorded
                // one.
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);

                // Frame 135 gives 50; the highest value sent is 99, at frame 269.
                final int percent = (int) (frame_number / 270f * 100);
                ((FileCallback) context).onProgress(percent);

                recorder.addFrame(bitmap);

                frame_number++;
            }
        } else {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        }

        // Schedules the next onDraw, keeping the animation running whether or not recording is on.
        invalidate();
    }
}
