/*
 * A text view that draws its text in two passes when a stroke width is set: first an outline in
 * strokeColor, then the filled text in color on top. color, strokeColor and strokeWidth are kept
 * in fields; the constructor registers a TextSizeListener on global layout.
 */
package com.fentario.lovevideomaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.TextSizeListener;

/**
 * The text screen's preview: a text view that draws its text with an outline (stroke colour and
 * width) beneath the filled text, and keeps its laid-out size in viewWidth and viewHeight.
 */
public class CoustomTextView extends AppCompatTextView {
    public int viewHeight;
    public int viewWidth;
    private int color = 0xFFFFFFFF;
    private int strokeColor = 0xFFFFFF00;
    private float strokeWidth;

    public CoustomTextView(Context context) {
        this(context, null);
    }

    public CoustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new TextSizeListener(this));
        setTextColor(color);
    }

    public void setCusomText(String text) {
        setText(text);
    }

    public void setColor(int color) {
        this.color = color;
        setTextColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * The int width is kept as a float and used directly as the paint's stroke width in pixels.
     */
    public void setStrokeRadius(int width) {
        this.strokeWidth = width;
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 0 or below only the fill pass runs. Otherwise the stroke pass draws first and
        // the paint is put back to fill and the fill colour, so the second super.onDraw covers the
        // inner half of the outline.
        if (strokeWidth > 0) {
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(color);
        }
        super.onDraw(canvas);
    }
}
