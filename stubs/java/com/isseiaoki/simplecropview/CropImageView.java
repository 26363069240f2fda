/*
 * Stand-in for SimpleCropView's CropImageView (not served by any registry here; see README).
 * Written from this app's calls: it shows a bitmap with a crop frame of the chosen ratio that can
 * be dragged (and, in FREE mode, resized from its corners), rotates the image, and crops it.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Keeps the crop frame in bitmap pixels and maps it through the image matrix plus padding to draw
 * the dimmed surround and white outline, inverting that mapping for touches; each new bitmap,
 * rotation or mode recentres the frame. Unlike SimpleCropView, whose frame can be resized from its
 * handles in every mode while keeping the ratio, only FREE mode resizes here, from within a tenth
 * of the bitmap's longer side of a corner; in other modes a drag only moves the frame.
 */
public class CropImageView extends ImageView {
    public enum CropMode {FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM}

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        public final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    private Bitmap bitmap;
    private CropMode mode = CropMode.FREE;
    private float ratioX = 1, ratioY = 1;
    /** The crop frame in bitmap pixels. */
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private int corner = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode cropMode) {
        mode = cropMode;
        resetFrame();
    }

    /** A frame of ratio x:y. */
    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        setCropMode(CropMode.CUSTOM);
    }

    /** Rotates the image by the given degrees (negative: anticlockwise). */
    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees.value);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(frame.left)), top = Math.max(0, Math.round(frame.top));
        int width = Math.min(bitmap.getWidth() - left, Math.max(1, Math.round(frame.width())));
        int height = Math.min(bitmap.getHeight() - top, Math.max(1, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private float[] ratio() {
        switch (mode) {
            case RATIO_4_3: return new float[]{4, 3};
            case RATIO_3_4: return new float[]{3, 4};
            case SQUARE: return new float[]{1, 1};
            case RATIO_16_9: return new float[]{16, 9};
            case RATIO_9_16: return new float[]{9, 16};
            case CUSTOM: return new float[]{ratioX, ratioY};
            default: return null;
        }
    }

    /** The largest centred frame of the mode's ratio; the whole image for FIT_IMAGE and FREE. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] r = ratio();
        float fw = w, fh = h;
        if (r != null) {
            fw = Math.min(w, h * r[0] / r[1]);
            fh = fw * r[1] / r[0];
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    private Matrix toView() {
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(frame);
        toView().mapRect(shown);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), shown.top, paint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, paint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(shown, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        toView().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = mode == CropMode.FREE ? nearCorner(p[0], p[1]) : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - lastX, dy = p[1] - lastY;
                if (corner >= 0) {
                    if (corner % 2 == 0) frame.left += dx; else frame.right += dx;
                    if (corner < 2) frame.top += dy; else frame.bottom += dy;
                    frame.sort();
                } else {
                    frame.offset(dx, dy);
                }
                clampFrame();
                invalidate();
                break;
            default:
                corner = -1;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    private int nearCorner(float x, float y) {
        float reach = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(corners[i][0] - x) < reach && Math.abs(corners[i][1] - y) < reach) {
                return i;
            }
        }
        return -1;
    }

    private void clampFrame() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        frame.set(frame.left, frame.top, Math.min(frame.right, frame.left + w), Math.min(frame.bottom, frame.top + h));
        frame.offset(Math.max(0, -frame.left) - Math.max(0, frame.right - w), Math.max(0, -frame.top) - Math.max(0, frame.bottom - h));
    }
}
