/*
 * Relative layout that forces its measured box to the width-to-height ratio of
 * MyApplication.maxWidth and maxHeight. Splash_Activity sets both to the same even width, which
 * makes the ratio 1 and the layout square.
 */
package com.fentario.lovevideomaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ProportionalRelativeLayout extends RelativeLayout {
    /**
     * Read once at construction, so later changes to the MyApplication sizes don't affect a layout
     * that already exists.
     */
    public float aspectRatio = ((float) MyApplication.maxWidth) / ((float) MyApplication.maxHeight);

    @SuppressLint("Recycle")
    public ProportionalRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int ceil = (int) Math.ceil((double) (((float) size) * this.aspectRatio));
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(ceil, MeasureSpec.getMode(heightMeasureSpec));
        if (heightSize != 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil((double) (((float) heightSize) / this.aspectRatio)), MeasureSpec.getMode(heightMeasureSpec));
            // Compares the packed spec integers, mode bits included, and measures with either the
            // height derived from the width or the width derived from the height.
            if (heightMeasureSpec > makeMeasureSpec) {
                super.onMeasure(widthMeasureSpec, makeMeasureSpec);
            } else {
                super.onMeasure(widthSpec, heightMeasureSpec);
            }
            return;
        }
        // A zero height size takes the height from the width alone.
        super.onMeasure(widthMeasureSpec, makeMeasureSpec);
    }
}
