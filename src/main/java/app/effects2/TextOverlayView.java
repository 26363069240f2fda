/*
 * Renders a looping animated text card over a background and, when recording is set, feeds each
 * rendered frame to a FrameRecorder. get_bitmap builds a fresh size by size bitmap per call. It
 * draws the background, the optional overlay, one of four full-frame texty images and one of six
 * bottom-centred change images, then advances textyIndex and changeIndex. onDraw calls it once per
 * pass and invalidates to keep passes going. Recording needs frameWriter set and a Context
 * implementing FileCallback, and it stops after 270 frames.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fentario.lovevideomaker.R;

import app.ui.MediaUtils;
import app.callbacks.FileCallback;
import video.app.ui.encoder.FrameRecorder;

import java.io.File;

public class TextOverlayView extends View {

    public String caption;
    public Bitmap overlay,background;

    public boolean recording = false;
    public int durationMs = 2000;
    public int progress;
    /**
     * The file name is chosen when the view is created, so each instance records to one file.
     */
    public File outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());
    public Context context;

    /**
     * Both indexes persist between get_bitmap calls; textyIndex steps through four images and
     * changeIndex through six, about ten calls per image.
     */
    public int textyIndex , changeIndex;

    public Bitmap  texty1Bitmap,texty2Bitmap,
            texty3Bitmap ,texty4Bitmap;



    public Bitmap  change1Bitmap,change2Bitmap
            ,change3Bitmap,change4Bitmap,
            change5Bitmap, change6Bitmap;






    /**
     * Returns a new bitmap every call, so frames handed to the recorder are independent;
     * background must be non-null, while overlay is optional.
     */
    public Bitmap get_bitmap(){
        Bitmap bmOverlay = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }

        Bitmap texty;
        // textyIndex 0..10 shows texty1, 11..20 texty2, 21..30 texty3, 31..40 texty4; at 41 it
        // resets to 0 and shows texty1, making a 41-call cycle.
        if (textyIndex>10){

            if (textyIndex>10 && textyIndex<=20){
                texty = texty2Bitmap;
            }

            else if (textyIndex>20 && textyIndex<=30){
                texty = texty3Bitmap;
            }

            else if (textyIndex>30 && textyIndex<=40){
                texty = texty4Bitmap;
            }
            else {
                textyIndex=0;
                texty = texty1Bitmap;
            }
        }
        else {
            texty = texty1Bitmap;
        }

        // texty images are scaled to size by size in the constructor, so each covers the whole
        // frame from the origin.
        canvas.drawBitmap(texty, 0 ,0, null);

        textyIndex++;

        float centreX;
        Bitmap change;
        // changeIndex 0..10 shows change1, each following block of 10 calls shows the next image
        // up to change6 at 51..60, and 61 resets to 0.
        if (changeIndex>10){

            if (changeIndex>10 && changeIndex<=20){
                change = change2Bitmap;
                // Centring uses integer division: size 720 and a 200 px wide image give 360 - 100
                // = 260; the y value puts the image flush with the bottom edge.
                centreX= (float) (size/2 - change.getWidth()/2);

                canvas.drawBitmap(change, centreX ,size-change2Bitmap.getHeight(), null);
            }

            else if (changeIndex>20 && changeIndex<=30){
                change = change3Bitmap;
                centreX= (float) (size/2 - change.getWidth()/2);

                canvas.drawBitmap(change, centreX ,size-change3Bitmap.getHeight(), null);
            }

            else if (changeIndex>30 && changeIndex<=40){
                change = change4Bitmap;
                centreX= (float) (size/2 - change.getWidth()/2);

                canvas.drawBitmap(change, centreX ,size-change4Bitmap.getHeight(), null);
            }

            else if (changeIndex > 40 && changeIndex<=50){
                change = change5Bitmap;
                centreX= (float) (size/2 - change.getWidth()/2);

                canvas.drawBitmap(change, centreX ,size-change5Bitmap.getHeight(), null);
            }

            else if (changeIndex>50 && changeIndex<=60){
                change = change6Bitmap;
                centreX= (float) (size/2 - change.getWidth()/2);

                canvas.drawBitmap(change, centreX ,size-change6Bitmap.getHeight(), null);
            }
            else {
                changeIndex=0;

                change = change1Bitmap;
                centreX= (float) (size/2 - change.getWidth()/2);

                canvas.drawBitmap(change1Bitmap, centreX ,size-change1Bitmap.getHeight(), null);
            }

        }
        else {
            change = change1Bitmap;
            centreX= (float) (size/2 - change.getWidth()/2);

            canvas.drawBitmap(change1Bitmap, centreX ,size-change1Bitmap.getHeight(), null);

        }

        changeIndex++;


        return bmOverlay;

    }

    public int size;

    /**
     * All images are loaded here; texty images are scaled to the square size while change images
     * keep their natural size, which is why their placement uses their own width and height.
     */
    public TextOverlayView(Context context, int size, Bitmap background) {

        super(context);
        this.context=context;
        this.size= size;
        this.background=background;

        new Paint();

        this.texty1Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.texty1);
        this.texty1Bitmap = Bitmap.createScaledBitmap(this.texty1Bitmap, this.size, this.size, true);
        this.texty2Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.texty2);
        this.texty2Bitmap = Bitmap.createScaledBitmap(this.texty2Bitmap, this.size, this.size, true);

        this.texty3Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.texty3);
        this.texty3Bitmap = Bitmap.createScaledBitmap(this.texty3Bitmap, this.size, this.size, true);
        this.texty4Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.texty4);
        this.texty4Bitmap = Bitmap.createScaledBitmap(this.texty4Bitmap, this.size, this.size, true);

        this.change1Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.change1);
        this.change2Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.change2);
        this.change3Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.change3);
        this.change4Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.change4);
        this.change5Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.change5);
        this.change6Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.change6);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        if (recording) {
            // after 270 frames the recording is finished
            if (progress >= 270) {

                System.out.println("bcdbsvd    222222");
                // Frame 270 is shown but not added to the recorder; finish ends the recording,
                // progress resets, recording stops and the callback receives the file.
                canvas.drawBitmap(get_bitmap(), 0, 0, null);
                frameWriter.finish();

                progress = 0;
                recording = false;

                ((FileCallback)context).onFileReady(outputFile);

                // The return skips invalidate, so redrawing stops after the file is delivered.
                return;

            } else
            {
                // get_bitmap runs once per recorded frame, so the saved frame is the one shown.
                Bitmap frame   =get_bitmap();
                canvas.drawBitmap(frame, 0, 0, null);
                // progress 135 yields 50; the last value reported here is 99, at progress 269.
                int percent = (int) (progress / 270f * 100);
                ((FileCallback)context).onProgress(percent);
                frameWriter.addFrame(frame);

                progress++;
            }
        } else {
            canvas.drawBitmap(get_bitmap(), 0, 0, null);

        }

        // Scheduling another draw keeps the animation advancing one step per pass.
        invalidate();

    }

    /**
     * Must be set before recording is turned on, because onDraw calls addFrame and finish on it
     * directly.
     */
    public FrameRecorder frameWriter;




}
