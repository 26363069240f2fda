/*
 * Sizes an image view to the proportions held in two static fields, which are copied from the
 * application's maximum dimensions each time an instance is constructed.
 */
package com.fentario.lovevideomaker.slideshow.video_maker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fentario.lovevideomaker.MyApplication;

public class PreviewImageView extends ImageView {
    /**
     * These are static, so every construction overwrites the values shared by all instances; the
     * defaults hold only until the first instance is built.
     */
    public static int previewHeight = 640;
    public static int previewWidth = 360;

    public PreviewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readScreenDimensions();
    }

    public void readScreenDimensions() {
        this.previewHeight = MyApplication.maxHeight;
        this.previewWidth = MyApplication.maxWidth;
    }

    // Fits the preview's aspect ratio inside the available bounds
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example with the defaults 360 and 640 and a 1080 by 500 bound: fittedHeight is
        // 360*1080/640 = 607, which is above 500, so width becomes 500*640/360 = 888 and height
        // stays 500.
        int fittedHeight = (int) ((float) (previewWidth * width) / previewHeight);
        if (fittedHeight > height) {
            width = (int) ((float) (height * previewHeight) / previewWidth);
        } else {
            height = fittedHeight;
        }
        // The computed size is forced on the view.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
