package app.videolist;

import c.n.c.c0;
import c.n.c.h0;
import c.n.c.m;

/**
 * Two fixed tabs. Position 0 is the video list, and every other position is the slideshow list.
 */
public class VideoPagerAdapter extends h0 {
    @Override
    public m l(int i) {
        return i == 0 ? new VideoListFragment() : new SlideshowListFragment();
    }

    @Override
    public int c() {
        return 2;
    }

    public VideoPagerAdapter(c0 fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public CharSequence e(int i) {
        return i == 0 ? "Video Maker" : "Slide Show";
    }
}
