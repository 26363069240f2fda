/*
 * Composes a particle-and-paper scene over a source image on every draw pass and, while running,
 * hands each composed frame to a recorder for 270 frames. Each onDraw pass first grows the four
 * streamer lists by one entry each, up to 51 per list, then calls getBitmap, which steps and draws
 * them in fixed layers into one reused output bitmap. When recording ends it resets progress,
 * notifies the listener, and reports the output file through the hosting context. The context must
 * implement FileCallback, and listener must be set before running is true.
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

import app.particles.Streamer;
import app.callbacks.FileCallback;
import app.ui.MediaUtils;
import video.app.ui.encoder.FrameRecorder;

import java.io.File;
import java.util.ArrayList;

public class CardStackView extends View {
    public String label;
    /**
     * Star streamers drawn above the paper image with step "0"; lstStream1 holds stars stepped
     * with "1", lstStream2 and lstStream3 hold dust drawn beneath the paper.
     */
    public ArrayList<Streamer> lstStream = new ArrayList<>();
    public ArrayList<Streamer> lstStream1 = new ArrayList<>();
    public ArrayList<Streamer> lstStream2 = new ArrayList<>();
    public ArrayList<Streamer> lstStream3 = new ArrayList<>();
    public int maxFrames = 2000;
    /**
     * Counts recorded frames; it climbs from 0 and is reset to 0 when it reaches 270.
     */
    public float progress;
    public FrameRecorder listener;
    public Bitmap source;
    public Bitmap scaledSource;
    public Bitmap bitmap_book;
    public Bitmap bitmap_star, bitmap_dust, bitmap_paper;
    public Bitmap mask;
    public final Bitmap alphaBitmap;
    public int size;
    public boolean running;
    public Bitmap overlay;
    public Bitmap output;
    public File outputFile;
    public Context context;

    public CardStackView(Context context, int size, Bitmap source, Bitmap bitmap,
                         Bitmap mask,Bitmap bitmap_book, Bitmap bitmap_star, Bitmap bitmap_dust, Bitmap overlay,boolean running) {
        super(context);
        this.context = context;
        outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());
        this.source = source;
        this.mask = mask;
        this.bitmap_book = bitmap_book;
        // Scaling to the mask's size lines the two bitmaps up pixel for pixel at the origin for
        // the DST_IN pass below.
        this.scaledSource = Bitmap.createScaledBitmap(source, mask.getWidth(),mask.getHeight(), true);
        this.bitmap_star = bitmap_star;
        this.bitmap_dust = bitmap_dust;
        this.size = size;
        this.bitmap_paper = BitmapFactory.decodeResource(getResources(), R.drawable.lanther_text);

        alphaBitmap = Bitmap.createBitmap(bitmap_book.getWidth(), bitmap_book.getHeight(), Bitmap.Config.ARGB_8888);
        output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Builds alphaBitmap from the overlay parameter as passed; the overlay field itself is not
        // assigned here.
        if(overlay==null) {
            Canvas maskCanvas = new Canvas(alphaBitmap);
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setAntiAlias(true);
            maskPaint.setFilterBitmap(true);
            maskPaint.setDither(true);
            Matrix matrix = new Matrix();
            matrix.setScale(0.8f, 0.8f);
            maskCanvas.drawBitmap(scaledSource, 0, 0, maskPaint);
            // DST_IN keeps only the already drawn source pixels where the mask is opaque, so the
            // photo takes the mask's shape before the book art is painted over it.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            maskCanvas.drawBitmap(this.mask, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            maskCanvas.drawBitmap(this.bitmap_book, 0, 0, maskPaint);
        }

    }

    /**
     * Steps every drawn streamer once, so each call advances the animation as well as rendering
     * it. The same output bitmap is returned each time and is redrawn by the next call.
     */
    public Bitmap getBitmap() {
        Canvas mcanvas = new Canvas(output);
        mcanvas.drawBitmap(source, 0, 0, null);
        // At most the first 20 dust streamers of this list are drawn, although onDraw creates up
        // to 51.
        int length = Math.min(20, this.lstStream2.size());
        for (int i = 0; i < length; i++) {
            Streamer streamer = this.lstStream2.get(i);
            boolean isFront = true;
            streamer.step("0");
            streamer.draw(mcanvas, isFront);
        }
        int localSize = this.lstStream3.size();

        for (int i = 0; i < localSize; i++) {
            Streamer streamer = this.lstStream3.get(i);
            boolean isFront = false;
            streamer.step("1");
            streamer.draw(mcanvas, isFront);
        }
        // Places the paper at x equal to a sixth of its own width with its bottom edge on the
        // view's size. For example, size 1080 and a 600 px tall paper give y = 480.
        mcanvas.drawBitmap(this.bitmap_paper, (this.bitmap_paper.getWidth() / 6), this.size - this.bitmap_paper.getHeight(), null);
        length = Math.min(20, this.lstStream.size());
        // This loop runs over the whole star list rather than the 20-entry cap computed above.
        for (int i = 0; i < this.lstStream.size(); i++) {
            Streamer streamer = this.lstStream.get(i);
            boolean isFront = true;
            streamer.step("0");
            streamer.draw(mcanvas, isFront);
        }

        localSize = Math.min(20, this.lstStream1.size());
        for (int i = 0; i < localSize; i++) {
            Streamer streamer = this.lstStream1.get(i);
            boolean isFront = false;
            streamer.step("1");
            streamer.draw(mcanvas, isFront);
        }
        if(overlay!= null) {
            mcanvas.drawBitmap(overlay, 0, 0, null);
        }
        return output;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each list gains one streamer per draw pass, so all four reach 51 entries after 51
        // passes.
        if (this.lstStream.size() < 51) {
            Streamer streamer = new Streamer(this.bitmap_star, this.size, this.size);
            this.lstStream.add(streamer);
        }

        if (this.lstStream1.size() < 51) {
            Streamer streamer1 = new Streamer(this.bitmap_star, this.size, this.size);
            this.lstStream1.add(streamer1);
        }

        if (this.lstStream2.size() < 51) {
            Streamer streamer2 = new Streamer(this.bitmap_dust, this.size, this.size);
            this.lstStream2.add(streamer2);
        }

        if (this.lstStream3.size() < 51) {
            Streamer streamer3 = new Streamer(this.bitmap_dust, this.size, this.size);
            this.lstStream3.add(streamer3);
        }
        if (this.running) {
            // The final frame is drawn to screen but not passed to onFrame. Returning before
            // invalidate ends the redraw loop.
            if (this.progress >= 270) {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                listener.onFinish();
                this.progress = 0;
                this.running = false;
                ((FileCallback)context).onFileReady(outputFile);
                return;
            } else {
                Bitmap frameBitmap = getBitmap();
                canvas.drawBitmap(frameBitmap, 0, 0, null);
                // Converts the frame count to a percentage, for example progress 135 gives 50.
                int progressper = (int) ((((float)progress/(float)270.0) * 100));
                ((FileCallback)context).onProgress(progressper);
                // Frames are sent before progress increments, so progress values 0 through 269
                // produce 270 recorded frames.
                listener.onFrame(frameBitmap);
                progress++;
            }
        } else {
            // Preview mode still steps the streamers but records nothing.
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        }
        this.invalidate();
    }


    /**
     * The argument is ignored; the method only schedules a redraw.
     */
    public  void setblurbitmap(Bitmap mbp){
        invalidate();
    }

}
