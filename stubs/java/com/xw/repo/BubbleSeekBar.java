/*
 * Stand-in for BubbleSeekBar (com.xw.repo; not served here; see README). Written from this app's
 * calls: a seek bar over seconds (1 to 10) that shows its value in a bubble over the thumb and
 * reports each change to its listener's onProgressChanged.
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Here the range is 1 to 10 unless the public fields are changed, XML attributes are ignored, and
 * the bubble is always painted inside the view; BubbleSeekBar reads its attributes, defaults to 0
 * to 100 and shows its bubble in its own window while dragging.
 */
public class BubbleSeekBar extends View {
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public float min = 1f;
    public float max = 10f;
    private float progress = 1f;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        setProgress(value, false);
    }

    public float getProgressFloat() {
        return progress;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    private void setProgress(float value, boolean fromUser) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (48 * density), heightMeasureSpec));
    }

    private float thumbX() {
        float pad = 16 * density;
        return pad + (getWidth() - 2 * pad) * (progress - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 16 * density, cy = getHeight() * 0.7f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(4 * density);
        canvas.drawLine(pad, cy, getWidth() - pad, cy, paint);
        paint.setColor(0xFFE91E63);
        canvas.drawLine(pad, cy, thumbX(), cy, paint);
        canvas.drawCircle(thumbX(), cy, 8 * density, paint);
        canvas.drawCircle(thumbX(), cy - 22 * density, 11 * density, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(String.valueOf(getProgress()), thumbX(), cy - 18 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pad = 16 * density;
        float fraction = (event.getX() - pad) / Math.max(1f, getWidth() - 2 * pad);
        setProgress(Math.round(min + fraction * (max - min)), true);
        return true;
    }
}
