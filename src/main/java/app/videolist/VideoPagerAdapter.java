/*
 * Two-page pager adapter. Page 0 is a VideoListFragment titled "Video Maker", and every other
 * index gives a SlideshowListFragment titled "Slide Show". getCount limits it to two pages.
 */
package app.videolist;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
        // so a new instance here is expected.
        return i == 0 ? new VideoListFragment() : new SlideshowListFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    public VideoPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return i == 0 ? "Video Maker" : "Slide Show";
    }
}
