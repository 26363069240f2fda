/*
 * Stand-in for the sticker library's text sticker (not served here; see README): text s drawn
 * with fill paint m over an outline of stroke paint n (width x, colour y).
 */
package d.g.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public class i extends f_2 {
    public CharSequence s = "";
    public final TextPaint m = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint n = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public float x;
    public int y;
    private int width = 1;
    private int height = 1;
    private int baseline;

    public i(Context context) {
        float size = 48 * context.getResources().getDisplayMetrics().density;
        m.setTextSize(size);
        n.setTextSize(size);
        n.setStyle(Paint.Style.STROKE);
    }

    /** Sizes the sticker's box to fit its text and outline. */
    public void p() {
        String text = s.toString();
        Rect bounds = new Rect();
        m.getTextBounds(text, 0, text.length(), bounds);
        int pad = (int) Math.ceil(x + m.getShadowLayerRadius()) + 2;
        width = Math.max(1, (int) Math.ceil(m.measureText(text)) + 2 * pad);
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
        String text = s.toString();
        float left = (width - m.measureText(text)) / 2;
        if (x > 0) {
            canvas.drawText(text, left, baseline, n);
        }
        canvas.drawText(text, left, baseline, m);
    }
}
