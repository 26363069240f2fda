package app.pager.listeners;

import androidx.viewpager.widget.ViewPager;

import android.view.View;

/**
 * Holds no state and leaves each page as it is.
 */
public class PageChangeListener implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
