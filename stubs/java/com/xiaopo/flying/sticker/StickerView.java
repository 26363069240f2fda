/*
 * Stand-in for the flying sticker library's StickerView (not served here; see README). Written
 * from this app's calls: it holds bitmap and text stickers, draws them, and lets a finger select,
 * move and (with two fingers) scale one; a tap on the selected sticker's corner mark removes it.
 * showBorder: the selected sticker's frame is shown; constrained: stickers are kept inside the view.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection takes the topmost sticker under the finger, and each move or pinch is posted onto that
 * sticker's matrix. Two fingers only scale the selected sticker about their midpoint here, while
 * the library's StickerView also rotates it by the change in the fingers' angle.
 */
public class StickerView extends FrameLayout {
    public interface EditInterface {
        void onEdit(boolean editing, Sticker sticker);
    }

    public boolean showBorder;
    public boolean constrained;
    public final List<Sticker> stickers = new ArrayList<>();
    public Sticker current;
    private EditInterface editInterface;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY, lastSpan;
    private final float markRadius;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        markRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setEditInterface(EditInterface editInterface) {
        this.editInterface = editInterface;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** Adds a sticker, centred and scaled to fit half the view, and selects it. */
    public void addSticker(Sticker sticker, String tag) {
        sticker.tag = tag;
        float w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
        float scale = Math.min(1f, Math.min(w / 2 / sticker.getWidth(), h / 2 / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((w - sticker.getWidth() * scale) / 2, (h - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** Clears the selection. */
    public void clearCurrentSticker() {
        current = null;
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        boolean removed = stickers.remove(sticker);
        if (current == sticker) {
            current = null;
        }
        invalidate();
        return removed;
    }

    private float[] corner(Sticker sticker) {
        float[] p = {0, 0};
        sticker.matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showBorder && current != null) {
            RectF box = new RectF(0, 0, current.getWidth(), current.getHeight());
            current.matrix.mapRect(box);
            canvas.drawRect(box, framePaint);
            float[] mark = corner(current);
            canvas.drawCircle(mark[0], mark[1], markRadius, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (showBorder && current != null) {
                    float[] mark = corner(current);
                    if (Math.hypot(mark[0] - x, mark[1] - y) <= markRadius) {
                        remove(current);
                        return true;
                    }
                }
                current = null;
                for (int k = stickers.size() - 1; k >= 0; k--) {
                    if (stickers.get(k).contains(x, y)) {
                        current = stickers.get(k);
                        break;
                    }
                }
                showBorder = current != null;
                if (editInterface != null) {
                    editInterface.onEdit(current != null, current);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    if (event.getPointerCount() > 1 && lastSpan > 0) {
                        float now = span(event), factor = now / lastSpan;
                        current.matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        lastSpan = now;
                    } else {
                        current.matrix.postTranslate(x - lastX, y - lastY);
                    }
                    if (constrained) {
                        keepInside(current);
                    }
                    invalidate();
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return current != null || event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void keepInside(Sticker sticker) {
        RectF box = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.matrix.mapRect(box);
        float dx = Math.max(0, -box.left) - Math.max(0, box.right - getWidth());
        float dy = Math.max(0, -box.top) - Math.max(0, box.bottom - getHeight());
        sticker.matrix.postTranslate(dx, dy);
    }
}
