/*
 * On every layout pass, copies the custom text view's current height and width into its viewHeight
 * and viewWidth fields, so they follow resizes.
 */
package app.ui;

import android.view.ViewTreeObserver;

import com.fentario.lovevideomaker.CoustomTextView;

public class TextSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CoustomTextView view;

    public TextSizeListener(CoustomTextView coustomTextView) {
        this.view = coustomTextView;
    }

    @Override
    public void onGlobalLayout() {
        view.viewHeight = view.getHeight();
        view.viewWidth = view.getWidth();
    }
}
