package app.pager.listeners;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares no members, so it holds no state and overrides nothing from ViewPager.j.
 */
public class PageChangeListener implements ViewPager.j {
}
