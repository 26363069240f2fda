/*
 * Draws square frames in which six stick pictures rise one by one from the bottom edge, while a
 * cloud scrolls left and a seven-picture flyer crosses the top. While running, it records 3 * 90
 * of these frames through a FrameRecorder and then reports the file. Each stick starts only once
 * the one before it is at rest, chained through the Reached flags in the order 1, 2, 3, 4, 6, 5.
 * get_bitmap both draws and moves this state, so each call is one step, and reset puts all of it
 * back to the start. onDraw runs reset on the first running frame and keeps redrawing until the
 * last one.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.fentario.lovevideomaker.R;

import app.ui.MediaUtils;
import app.ui.TypefaceCache;
import app.callbacks.FileCallback;
import video.app.ui.encoder.FrameRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class StickView extends View {

    public Bitmap background;
    public Bitmap overlay;
    public File outputFile;
    public Paint paint;
    public int progress;
    public boolean running = false;
    public FrameRecorder frameListener;
    public String label;
    public int size;
    public Bitmap stick6;
    public Bitmap stick5;
    public Bitmap stick4;
    public Bitmap stick3;
    public Bitmap stick2;
    public Bitmap stick1;
    public final Bitmap cloud;
    public Bitmap fly1;
    public Bitmap fly2;
    public Bitmap fly3;
    public Bitmap fly4;
    public Bitmap fly5;
    public Bitmap fly6;
    public Bitmap fly7;

    public ArrayList<?> items = new ArrayList<>();

    public Context context;
    /**
     * Each flag is named after the stick it releases: stick2Reached turns true when stick1 is at
     * rest, stick6Reached when stick4 is, and stick5Reached when stick6 is.
     */
    public boolean stick2Reached;
    public boolean stick3Reached;
    public boolean stick4Reached;
    public boolean stick5Reached;
    public boolean stick6Reached;
    /**
     * Y is the top of each stick and Steps is the number of pixels it has risen, kept so that Y =
     * size - Steps.
     */
    public int stick6Y;
    public int stick5Y;
    public int stick4Y;
    public int stick3Y;
    public int stick2Y;
    public int stick1Y;
    public int stick6Steps;
    public int stick5Steps;
    public int stick4Steps;
    public int stick3Steps;
    public int stick2Steps;
    public int stick1Steps;
    public int cloudX;
    public int timeout = 2000;
    public int flyX;
    public int frmeCount = 0;

    public boolean initialized;

    public void reset() {
        items.clear();
        stick1Steps = 0;
        // stick3 starts 3 px higher than the others, which matches stick3Y = size - 3 below.
        stick2Steps = 0; stick3Steps = 3; stick4Steps = 0;
        stick6Steps = 0; stick5Steps=0;
        stick2Reached = false; stick3Reached= false; stick4Reached= false;
        stick6Reached= false; stick5Reached= false;

        // Every stick starts with its top on the bottom edge, fully out of sight.
        stick1Y = size+0;
        stick2Y = size+0;
        stick3Y  = size-3;
        stick4Y = size+0;
        stick6Y = size+0;
        stick5Y = size+0;

        cloudX = size;
        // The flyer starts centred on the left edge. This line reads fly1, so reset may only run
        // after the bitmaps are decoded.
        flyX = -fly1.getWidth() / 2;
        frmeCount=0;
    }

    public StickView(Context context, int size, Bitmap background) {
        super(context);
        outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());
        this.context = context;
        this.size = size;
        this.background = background;
        new Random();
        paint = new Paint();

        Typeface tf = TypefaceCache.typefaces.get("blkchcry.ttf");
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "blkchcry.ttf");
                TypefaceCache.typefaces.put("blkchcry.ttf", tf);
            } catch (Exception e) {
                // font missing: keep the default typeface
            }
        }
        paint.setTypeface(tf);
        paint.setStyle(Paint.Style.FILL);
        // Text size is a tenth of the frame, using integer division; for example, 72 for size 720.
        paint.setTextSize(this.size /10);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        stick1 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick1);
        stick2 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick2);
        stick3 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick3);
        stick4 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick4);
        stick5 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick5);
        stick6 = BitmapFactory.decodeResource(getResources(), R.drawable.love_stick6);
        cloud = BitmapFactory.decodeResource(getResources(), R.drawable.cloud);
        fly1 = BitmapFactory.decodeResource(getResources(), R.drawable.fly1);
        fly2 = BitmapFactory.decodeResource(getResources(), R.drawable.fly2);
        fly3 = BitmapFactory.decodeResource(getResources(), R.drawable.fly3);
        fly4 = BitmapFactory.decodeResource(getResources(), R.drawable.fly4);
        fly5 = BitmapFactory.decodeResource(getResources(), R.drawable.fly5);
        fly6 = BitmapFactory.decodeResource(getResources(), R.drawable.fly6);
        fly7 = BitmapFactory.decodeResource(getResources(), R.drawable.fly7);
        cloudX = this.size;
        flyX = 0;
        // reset overwrites the cloudX and flyX set just above, giving the same cloud start and a
        // flyer half off the left edge.
        reset();
    }

    //creates bitmap for each frame
    public Bitmap get_bitmap() {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(output);
        c.drawBitmap(background, 0, 0, null);
        if (overlay != null) {
            c.drawBitmap(overlay, 0, 0, null);
        }

        int target = size-stick1.getHeight();
        System.out.println("device....height....." + stick1Y +"     "+target);
        // A stick rises 4 px per frame from size, so its Y is size minus a multiple of 4 (for
        // stick3, 3 more). It stops at the first step within 1 px of size minus its height, or
        // past it, which leaves it resting on the bottom edge.
        if (stick1Y <= size-stick1.getHeight()+1) {
            stick2Reached = true;
        } else {
            stick1Steps += 4;
            // With size 720 and a 200 px stick, Y goes 716, 712, and so on down to 520 after 50
            // frames. The next frame finds 520 no greater than the 521 threshold and releases the
            // next stick.
            stick1Y = size - stick1Steps;
        }
        // If all sticks are 100 px wide, they are placed 1.25 widths apart starting a quarter
        // width in: x is 25, 150, 275, 400, 525 and 650 for sticks 1, 2, 3, 4, 6 and 5.
        c.drawBitmap(stick1, stick1.getWidth()/4, stick1Y, null); // x y

        if (stick2Reached) {
            int x = stick2.getWidth() + (stick2.getWidth()*2/4);
            int y;
            if (stick2Y <= size-stick2.getHeight()+1) {
                stick3Reached = true;
                // At rest, stick2 is drawn at exactly size minus its height rather than at
                // stick2Y, so it sits flush on the bottom edge.
                y= size-stick2.getHeight();
            } else {
                stick2Steps += 4;
                stick2Y = size - stick2Steps;
                y = stick2Y;
            }

            c.drawBitmap(stick2, x, y, null); // x y

        }

        if (stick3Reached) {
            if (stick3Y <= size-stick3.getHeight()+1) {
                stick4Reached = true;
            } else {
                stick3Steps += 4;
                stick3Y = size - stick3Steps;
            }
            c.drawBitmap(stick3, stick3.getWidth()*2+stick3.getWidth()*3/4, stick3Y, null); // x y
        }

        if (stick4Reached) {
            if (stick4Y <= size-stick4.getHeight()+1) {
                stick6Reached = true;
            } else {
                stick4Steps += 4;
                stick4Y = size - stick4Steps;
            }
            c.drawBitmap(stick4, stick4.getWidth()*3+stick4.getWidth()*4/4, stick4Y, null); // x y
        }
        if (stick6Reached) {
            if (stick6Y <= size-stick6.getHeight()+1) {
                stick5Reached = true;
            } else {
                stick6Steps += 4;
                stick6Y = size - stick6Steps;
            }
            c.drawBitmap(stick6, stick6.getWidth()*4+stick6.getWidth()*5/4, stick6Y, null); // x y
        }
        if (stick5Reached) {
            // stick5 is last in the chain, so reaching rest only stops its movement.
            if (stick5Y <= size-stick5.getHeight()+1) {
            } else {
                stick5Steps += 4;
                stick5Y = size - stick5Steps;
            }
            c.drawBitmap(stick5, stick5.getWidth()*5+stick5.getWidth()*6/4, stick5Y, null); // x y
        }

        // The cloud moves 3 px left per frame and jumps back to the right edge once it is wholly
        // off the left. With size 720 and a 200 px cloud, it reaches -201 after 307 frames and is
        // moved back on the next frame.
        if (cloudX < -cloud.getWidth()) {
            cloudX = size;
        }
        cloudX = cloudX - 3;
        c.drawBitmap(cloud, cloudX, 0, null);

        // frmeCount 0 to 10 shows fly1, then each further block of ten shows the next picture, up
        // to fly7 at 61 to 70. At 71 the count restarts with fly1, so one cycle is 71 frames. The
        // flyer moves 2 px right per frame and wraps to half off the left edge once it is past
        // size plus half of fly1's width; every branch uses that width.
        if (frmeCount <=10) {
            if(flyX > size+ (fly1.getWidth() / 2)) {
                flyX = -(fly1.getWidth() / 2);
            }
            flyX+=2;
            c.drawBitmap(fly1, flyX, 0, null);
        } else if (frmeCount <=20) {
            if(flyX > size+ (fly1.getWidth() / 2)) {
                flyX = -(fly1.getWidth() / 2);
            }
            flyX+=2;
            c.drawBitmap(fly2, flyX, 0, null);
        } else if (frmeCount <=30) {
            if(flyX > size+ (fly1.getWidth() / 2)) {
                flyX = -(fly1.getWidth() / 2);
            }
            flyX+=2;
            c.drawBitmap(fly3, flyX, 0, null);
        } else if (frmeCount <=40) {
            if(flyX > size+ (fly1.getWidth() / 2)) {
                flyX = -(fly1.getWidth() / 2);
            }
            flyX+=2;
            c.drawBitmap(fly4, flyX, 0, null);
        } else if (frmeCount <=50) {
            if(flyX > size+ (fly1.getWidth() / 2)) {
                flyX = -(fly1.getWidth() / 2);
            }
            flyX+=2;
            c.drawBitmap(fly5, flyX, 0, null);
        } else if (frmeCount <=60) {
            if(flyX > size+ (fly1.getWidth() / 2)) {
                flyX = -(fly1.getWidth() / 2);
            }
            flyX+=2;
            c.drawBitmap(fly6, flyX, 0, null);
        } else if (frmeCount <=70) {
            if(flyX > size+ (fly1.getWidth() / 2)) {
                flyX = -(fly1.getWidth() / 2);
            }
            flyX+=2;
            c.drawBitmap(fly7, flyX, 0, null);
        } else {
            frmeCount=0;
            if(flyX > size+ (fly1.getWidth() / 2)) {
                flyX = -(fly1.getWidth() / 2);
            }
            flyX+=2;
            c.drawBitmap(fly1, flyX, 0, null);
        }
        frmeCount++;
        return output;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {


            if (progress < (3 * 90)) {
                // The first running frame discards the preview's state, so the recording starts
                // with every stick hidden and the flyer and cloud at their start positions.
                if(!initialized) {
                    reset();
                    initialized=true;
                }
                // The recorded frame is the one shown. With 3 * 90 frames, progress 135 reports
                // 50 percent.
                Bitmap result=get_bitmap();
                canvas.drawBitmap(result, 0, 0, null);
                // update progress
                int percent = (int) (((float) progress / (float) (3 * 90.0)) * 100);
                ((FileCallback) context).onProgress(percent);
                frameListener.addFrame(result);
                // invalidate only schedules the next onDraw, so progress++ still runs in this one.
                invalidate();
                progress++;
            } else {
                System.out.println("bcdbsvd    222222");
                // This last call draws a frame that is not recorded, so the recorder gets exactly
                // 3 * 90 frames, for progress 0 to 269.
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);

                // finished video creation
                frameListener.finish();
                // There is no invalidate here, so the redraw loop stops once the file is reported.
                // Progress returns to 0, running to false, and the context must implement
                // FileCallback.
                progress = 0;
                running = false;
                ((FileCallback) context).onFileReady(outputFile);
            }
        } else {
            // The preview keeps moving all state on and redrawing, without recording.
            Bitmap bitmap = get_bitmap();
            canvas.drawBitmap(bitmap, 0, 0, null);
            invalidate();
        }
    }
}
