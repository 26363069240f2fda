package com.fentario.lovevideomaker.slideshow.video_maker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fentario.lovevideomaker.MyApplication;

public class PreviewImageView extends ImageView {
    public static int previewHeight = 640;
    public static int previewWidth = 360;

    public PreviewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readScreenDimensions();
    }

    public void readScreenDimensions() {
        // Both fields are static, so every instance shares whatever the latest constructor read.
        this.previewHeight = MyApplication.maxHeight;
        this.previewWidth = MyApplication.maxWidth;
    }

    // Fits the preview's aspect ratio inside the available bounds
    @Override
    public void onMeasure(int i, int i2) {
        int size = MeasureSpec.getSize(i);
        int size2 = MeasureSpec.getSize(i2);
        int i3 = previewWidth;
        int i4 = previewHeight;
        // The candidate height is width * previewWidth / previewHeight, e.g. 1080 * 360 / 640 =
        // 607; if it exceeds the available height, width is derived from the height instead.
        int i5 = (int) ((((float) (i3 * size)) / ((float) i4)) + 0.0f);
        if (i5 > size2) {
            size = (int) ((((float) (size2 * i4)) / ((float) i3)) + 0.0f);
        } else {
            size2 = i5;
        }
        // 1073741824 is MeasureSpec.EXACTLY, so the computed size is forced on the view.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, 1073741824), MeasureSpec.makeMeasureSpec(size2, 1073741824));
    }
}
