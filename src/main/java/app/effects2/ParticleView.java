/*
 * Renders an animated particle scene as a View and, while recording is set, hands each rendered
 * frame to a FrameRecorder to build a video. onDraw calls getimg once per pass. Each getimg call
 * advances every Particle's state, paints the particles and two alternating overlay pairs onto a
 * bitmap, and returns that bitmap. onDraw then calls invalidate, so passes repeat continuously.
 * Recording needs frameWriter set first and a Context implementing FileCallback, which receives
 * progress percentages and, after 270 frames, the output file.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentario.lovevideomaker.R;

import app.ui.MediaUtils;
import app.ui.Particle;
import app.callbacks.FileCallback;
import video.app.ui.encoder.FrameRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ParticleView extends View {

    /**
     * Both counters persist across getimg calls and go up by one per call; wireFrame switches
     * images every 20 or so calls, chrisFrame every 10 or so.
     */
    public int wireFrame,chrisFrame;

    public Bitmap wire1Bitmap,wire2Bitmap,chris1Bitmap,chris2Bitmap;
    // holds Particle objects despite the declared element type
    public ArrayList<Bitmap> particles;
    public Paint paint;
    public Bitmap background;
    public Context context;
    public int width,size,height;
    public boolean square;
    /**
     * Bitmap that getimg draws into, size by size; it is created in the constructor and reused
     * across calls unless square is set, in which case getimg replaces it each call.
     */
    public Bitmap frame;
    public String caption;


    /**
     * Each call mutates particles and frame counters, so calling it more than once per shown frame
     * makes the animation run faster.
     */
    public Bitmap getimg() {
        // Square mode starts from a fresh transparent bitmap and skips the background; otherwise
        // drawing goes onto the bitmap kept from the previous call, with the background painted
        // first.
        if (square){
            frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);

        if (!square) {
            canvas.drawBitmap(this.background, 0, 0, null);

        }
        // While recording, frameBitmap is drawn under the particles, so it must be set before
        // recording starts.
        if (recording) {
            canvas.drawBitmap(frameBitmap, 0, 0, null);
        }

        Iterator iterator = this.particles.iterator();

        while(iterator.hasNext()) {
            Particle b = (Particle)iterator.next();

            int w = this.width;
            int h = this.height;
            // minCount counts down so startIndex moves only once every 101 calls; while
            // previousVariant is positive, it is decremented instead and startIndex stays put.
            --b.minCount;
            if (b.minCount < 0) {
                b.minCount = 100;
                if (b.previousVariant > 0) {
                    b.previousVariant--;
                } else {
                    b.startIndex += b.lastIndex;
                }

                // startIndex is kept inside 0..currentIndex: on leaving it the step direction
                // flips, the step is undone and previousVariant = variant holds it still for that
                // many turns. Example: currentIndex 10, startIndex 10, lastIndex 1 gives 11, so
                // lastIndex becomes -1 and startIndex returns to 10.
                if (b.startIndex < 0 || b.startIndex > b.currentIndex) {
                    b.lastIndex = -b.lastIndex;
                    b.startIndex += b.lastIndex;
                    b.previousVariant = b.variant;
                }
            }

            // Horizontal drift adds a sine wobble of amplitude 2 plus the rotation and colorIndex
            // offsets each call.
            b.posX = (float)(Math.sin((double)b.angle) * 2.0D + (double)b.rotation + (double)b.colorIndex + (double)b.posX);
            // Integer division: currentIndex 10 and startIndex 3 add 10/2 - 3 = 2 pixels; a
            // startIndex above half of currentIndex drifts the particle left.
            b.posX += (float)(b.currentIndex / 2 - b.startIndex);
            // size acts as vertical speed; falling more than 100 px below height wraps to -100
            // above the top, and rising above -110 moves it to 200.
            b.posY += b.size;
            if (b.posY > (float)(h + 100)) {
                b.posY = -100.0F;
            }

            if (b.posY < -110.0F) {
                b.posY = 200.0F;
            }

            // Leaving the right edge wraps to -40; if also below the view, it restarts at the top
            // with rotation shrunk by 10 percent and angle advanced 0.05 rad, reset to 0.1 after
            // passing a full turn of 2π.
            if (b.posX > (float)w) {
                b.posX = -40.0F;
                if (b.posY > (float)h) {
                    b.posY = 0.0F;
                    if ((double)Math.abs(b.rotation) > 0.01D) {
                        b.rotation = (float)((double)b.rotation * 0.9D);
                    }

                    b.angle = (float)((double)b.angle + 0.05D);
                    if (b.angle > 6.283185307179586D) {
                        b.angle = 0.1F;
                    }
                }
            }

            // Leaving past -40 on the left wraps to the right edge.
            if (b.posX < -40.0F) {
                b.posX = (float)w;
            }

            if (b.posX > (float)w) {
                b.posX = -40.0F;
            }
        }

        iterator = this.particles.iterator();

        while(true) {
            while(iterator.hasNext()) {
                Particle bb = (Particle)iterator.next();

                // shouldDraw selects a plain circle of radius speed drawn with the shared
                // Particle.paint; otherwise the particle is a scaled sprite.
                if (bb.shouldDraw) {
                    canvas.drawCircle(bb.posX, bb.posY, (float) bb.speed, Particle.paint);
                } else {
                    // Same countdown pattern as above with period 11: previousSpin steps by depth
                    // and bounces inside spin..endLimit, and previousX pauses it for x turns after
                    // each bounce.
                    --bb.sizeFactor;
                    if (bb.sizeFactor < 0) {
                        bb.sizeFactor = 10;
                        if (bb.previousX > 0) {
                            bb.previousX--;
                        } else {
                            bb.previousSpin += bb.depth;
                        }

                        if (bb.previousSpin < bb.spin || bb.previousSpin > bb.endLimit) {
                            bb.depth = -bb.depth;
                            bb.previousSpin += bb.depth;
                            bb.previousX = bb.x;
                        }
                    }

                    // A new scaled bitmap is made on every call with side boundHeight +
                    // previousSpin, so the sprite's size pulses as previousSpin bounces.
                    bb.spriteBitmap = Bitmap.createScaledBitmap(bb.bitmap, bb.boundHeight + bb.previousSpin, bb.boundHeight + bb.previousSpin, false);
                    // alpha bounces inside 0..255 by speedY, pausing y calls after each bounce
                    // through previousY.
                    if (bb.previousY > 0) {
                        bb.previousY--;
                    } else {
                        bb.alpha += bb.speedY;
                    }

                    if (bb.alpha < 0 || bb.alpha > 255) {
                        bb.speedY = -bb.speedY;
                        bb.alpha += bb.speedY;
                        bb.previousY = bb.y;
                    }
                    canvas.drawBitmap(bb.spriteBitmap, bb.posX, bb.posY, Particle.paint);

                    ++bb.age;
                    if (bb.age > 360) {
                        bb.age = 0;
                    }
                }
            }

            // wireFrame 0..20 picks wire1 and 21..40 picks wire2; at 41 it resets to 0 and shows
            // wire1, then is incremented to 1.
            Bitmap b;
            if (wireFrame> 20) {
                if (wireFrame > 20 && wireFrame <= 40) {
                    b = wire2Bitmap;
                } else {
                    wireFrame = 0;
                    b = wire1Bitmap;
                }
            } else {
                b = wire1Bitmap;
            }
            canvas.drawBitmap(b, 0, 0, null);
            wireFrame++;
            Bitmap chris;
            if (chrisFrame> 10) {
                if (chrisFrame > 10 && chrisFrame <= 20) {
                    chris = chris2Bitmap;
                } else {
                    chrisFrame = 0;
                    chris = chris1Bitmap;
                }
            } else {
                chris = chris1Bitmap;
            }
            // These overlays are anchored to the bottom edge using height, while the wire overlays
            // sit at the top.
            canvas.drawBitmap(chris, 0, height-chris.getHeight(), null);
            chrisFrame++;

            // The inner loop drains the iterator, so the outer loop returns on its first pass.
            return this.frame;
        }
    }


    /**
     * attrs is not passed to super, and size is set to width, so frame is width by width. Overlay
     * images are stretched to width but keep their own height. outputFile gets a new name in
     * MediaUtils.videoDir here, so one instance records to one file.
     */
    public ParticleView(Context context, AttributeSet attrs, int width, int height, ArrayList particles, Bitmap background, boolean square) {
        super(context, null);
        this.background=background;
        this.context=context;
        this.width = width;
        this.square = square;
        this.height = height;
        this.particles = particles;
        this.size = this.width;



        outputFile = new File(MediaUtils.videoDir,MediaUtils.newVideoFileName());

        frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);


        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeWidth(4.0f);


        this.wire1Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.wire1);
        this.wire1Bitmap = Bitmap.createScaledBitmap(this.wire1Bitmap, this.width, this.wire1Bitmap.getHeight(), true);

        this.wire2Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.wire2);
        this.wire2Bitmap = Bitmap.createScaledBitmap(this.wire2Bitmap, this.width, this.wire2Bitmap.getHeight(), true);

        this.chris1Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.chris1);
        this.chris1Bitmap = Bitmap.createScaledBitmap(this.chris1Bitmap, this.width, this.chris1Bitmap.getHeight(), true);

        this.chris2Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.chris2);
        this.chris2Bitmap = Bitmap.createScaledBitmap(this.chris2Bitmap, this.width, this.chris2Bitmap.getHeight(), true);



    }

    public int progress ;

    public File outputFile;

    @Override

    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

            if (recording) {
                // after 270 frames the recording is finished
                if (progress >= 270) {

                    // Frame 270 is displayed but not added to the recorder; finish ends the
                    // recording, counters reset and the callback receives the file.
                    canvas.drawBitmap(getimg(), 0, 0, null);
                    frameWriter.finish();

                    progress = 0;
                    recording = false;

                    ((FileCallback)context).onFileReady(outputFile);

                    // Returning here skips invalidate, so continuous redrawing stops once the file
                    // is delivered.
                    return;

                } else
                {
                    Bitmap frame = getimg();
                    canvas.drawBitmap(frame, 0, 0, null);
                    // progress 135 gives 135 / 270 * 100 = 50; the last value reported is 99, at
                    // progress 269.
                    int percent = (int) (progress / 270f * 100);
                    ((FileCallback)context).onProgress(percent);
                    // The recorded frame is the one shown.
                    frameWriter.addFrame(frame);

                    progress++;
                }
            } else {
                canvas.drawBitmap(getimg(), 0, 0, null);

            }

        // Requesting another draw from inside onDraw keeps the animation stepping once per pass.
        invalidate();



    }
public int durationMs=2000;
    public boolean recording;
    public Bitmap frameBitmap;

    /**
     * Must be assigned before recording is set to true, since onDraw calls addFrame and finish on
     * it directly.
     */
    public FrameRecorder frameWriter;



}
