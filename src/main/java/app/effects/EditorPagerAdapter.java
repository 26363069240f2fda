package app.effects;

import c.n.c.c0;
import c.n.c.k0;
import c.n.c.m;

import app.ui.ColorFragment;
import app.ui.FontListFragment;
import app.ui.ShadowFragment;
import app.ui.StrokeFragment;

/**
 * Four editor tabs. titles and the switch in l() must stay in the same order, because c() takes
 * the count from titles.
 */
public class EditorPagerAdapter extends k0 {

    public String[] titles = {"Fonts", "Color", "Shadow", "Stroke"};


    @Override
    public int c() {
        return titles.length;
    }

    @Override
    public CharSequence e(int position) {
        return titles[position];
    }

    @Override
    public m l(int i) {
        switch (i) {
            case 0:
                return new FontListFragment();
            case 1:
                return new ColorFragment();
            case 2:
                return new ShadowFragment();
            case 3:
                return new StrokeFragment();

            // An index outside 0..3 returns null.
            default:
                break;
        }
        return null;
    }

    public EditorPagerAdapter(c0 fm) {
        super(fm);
        new FontListFragment();
    }

}
