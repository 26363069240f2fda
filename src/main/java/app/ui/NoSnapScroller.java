/*
 * Smooth scroller whose -1 snap preference lines the target's start edge up with the list's start;
 * the fragment argument is not kept.
 */
package app.ui;

import androidx.recyclerview.widget.LinearSmoothScroller;

import android.content.Context;

public class NoSnapScroller extends LinearSmoothScroller {
    public NoSnapScroller(ColorFragment colorFragment, Context context) {
        super(context);
    }

    @Override
    public int getHorizontalSnapPreference() {
        return -1;
    }
}
