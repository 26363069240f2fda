/*
 * Stand-in for the sticker library's text sticker (not served here; see README): its text drawn
 * with textPaint over an outline of strokePaint (strokeWidth, strokeColor).
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

/**
 * Here resizeText fits the box to the text at its set size, and the text is drawn on one line; the
 * library's TextSticker instead shrinks the text size to fit its box and lays text out over lines.
 */
public class TextSticker extends Sticker {
    public CharSequence text = "";
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public float strokeWidth;
    public int strokeColor;
    private int width = 1;
    private int height = 1;
    private int baseline;

    public TextSticker(Context context) {
        float size = 48 * context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(size);
        strokePaint.setTextSize(size);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** Sizes the sticker's box to fit its text and outline. */
    public void resizeText() {
        String content = text.toString();
        Rect bounds = new Rect();
        textPaint.getTextBounds(content, 0, content.length(), bounds);
        int pad = (int) Math.ceil(strokeWidth + textPaint.getShadowLayerRadius()) + 2;
        width = Math.max(1, (int) Math.ceil(textPaint.measureText(content)) + 2 * pad);
        height = Math.max(1, bounds.height() + 2 * pad);
        baseline = pad - bounds.top;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void drawContent(Canvas canvas) {
        String content = text.toString();
        float left = (width - textPaint.measureText(content)) / 2;
        if (strokeWidth > 0) {
            canvas.drawText(content, left, baseline, strokePaint);
        }
        canvas.drawText(content, left, baseline, textPaint);
    }
}
