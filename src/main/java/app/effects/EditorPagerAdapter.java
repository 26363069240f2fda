/*
 * Supplies the four editor tabs for a pager, pairing each title with a fragment built fresh by
 * getItem at the same index.
 */
package app.effects;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.ColorFragment;
import app.ui.FontListFragment;
import app.ui.ShadowFragment;
import app.ui.StrokeFragment;

public class EditorPagerAdapter extends FragmentPagerAdapter {

    /**
     * Order must match the cases in getItem; getCount reads this array, so a new title needs a new
     * case too.
     */
    public String[] titles = {"Fonts", "Color", "Shadow", "Stroke"};


    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new FontListFragment();
            case 1:
                return new ColorFragment();
            case 2:
                return new ShadowFragment();
            case 3:
                return new StrokeFragment();

            default:
                break;
        }
        // Positions beyond 3 yield null.
        return null;
    }

    public EditorPagerAdapter(FragmentManager fm) {
        super(fm);
        new FontListFragment();
    }

}
