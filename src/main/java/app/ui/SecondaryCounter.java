/*
 * Reuses all of ImageFrameOverlay's counting, rendering and recording and replaces only the cube
 * turn with a cross-fade plus a moving diagonal light band.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;

/**
 * The slideshow preview for overlay type 2: each slide fades into the next while a band of light
 * sweeps across it.
 */
public class SecondaryCounter extends ImageFrameOverlay {
    private final Paint shine = new Paint();

    public SecondaryCounter(Context context, ArrayList<Bitmap> slides, int height, int width) {
        super(context, slides, height, width);
    }

    @Override
    protected void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float t) {
        int w = frame.getWidth(), h = frame.getHeight();
        RectF all = new RectF(0, 0, w, h);
        // The paint is the parent's shared paint, so alpha is reset afterwards; otherwise the
        // sticker layer that renderFrame draws next would come out translucent.
        paint.setAlpha(255);
        canvas.drawBitmap(from, null, all, paint);
        paint.setAlpha((int) (255 * t));
        canvas.drawBitmap(to, null, all, paint);
        paint.setAlpha(255);
        // The band centre runs from -w/2 at t = 0 to 3w/2 at t = 1, so the band, w/2 wide, is
        // fully off-screen at both ends.
        float centre = -w / 2f + t * 2 * w;
        shine.setShader(new LinearGradient(centre - w / 4f, 0, centre + w / 4f, h,
                new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(all, shine);
    }
}
