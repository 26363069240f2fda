/*
 * Applies a base colour tap: it moves the marker, colours the main text, loads the matching group
 * of shades from resources into the fragment's shade list and returns that list to its first
 * shade.
 */
package app.effects;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.lovevideomaker.Text_Activity2;

import app.ui.ColorFragment;
import app.ui.NoSnapScroller;

import java.util.Objects;

public class ColorItemClickListener implements View.OnClickListener {
    public final ColorAdapter adapter;
    public final ColorAdapter.ColorViewHolder holder;
    public final int position;

    @Override
    public void onClick(View view) {
        ColorAdapter.selected = position;
        // Rebinds all swatches so the old marker is hidden and the new one shown.
        adapter.notifyDataSetChanged();
        ColorFragment colorFragment = (ColorFragment) adapter.host;
        LinearLayout linearLayout = holder.background;
        int i = position;
        // Throws if the adapter has no host fragment, before any of the fragment's fields are
        // read.
        Objects.requireNonNull(colorFragment);
        linearLayout.startAnimation(colorFragment.slide);
        // The tapped swatch is painted cyan and animated until a rebind sets its own colour back.
        linearLayout.setBackgroundColor(Color.CYAN);
        // colors and colorGroups are read at the same position, so they must match the
        // adapter's colours in length and order.
        Text_Activity2.maintext.setColor(colorFragment.colors[i]);
        Text_Activity2.maintext.invalidate();
        colorFragment.adapter.notifyDataSetChanged();
        // colorGroups[i] is a resource id for an integer array; tapping position 2, for example,
        // loads the shades listed under colorGroups[2], and these become the shade adapter's
        // items.
        colorFragment.effectColors = colorFragment.getResources().getIntArray(colorFragment.colorGroups[i]);
        ShadowColorAdapter shadowColorAdapter = colorFragment.adapter1;
        shadowColorAdapter.colors = colorFragment.effectColors;
        // The shade marker goes back to the first item so it matches the scroll target below.
        ShadowColorAdapter.selected = 0;
        shadowColorAdapter.notifyDataSetChanged();
        colorFragment.adapter1.notifyDataSetChanged();
        // scroll the shade list back to its first item
        RecyclerView.SmoothScroller scroller = new NoSnapScroller(colorFragment, colorFragment.host);
        scroller.setTargetPosition(0);
        colorFragment.layoutManager1.startSmoothScroll(scroller);
    }

    public ColorItemClickListener(ColorAdapter colorAdapter, int i, ColorAdapter.ColorViewHolder colorViewHolder) {
        adapter = colorAdapter;
        position = i;
        holder = colorViewHolder;
    }
}
