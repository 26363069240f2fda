/*
 * Applies a tapped shade: it stores the position as the shared selection, colours the main text
 * with the fragment's effectColors at that position and rebinds the shade list so the marker
 * moves.
 */
package app.effects;

import android.view.View;
import android.widget.LinearLayout;

import com.fentario.lovevideomaker.Text_Activity2;

import app.ui.ColorFragment;

import java.util.Objects;

public class ShadowColorClickListener implements View.OnClickListener {
    public final ShadowColorAdapter adapter;
    public final ShadowColorAdapter.ShadowColorViewHolder holder;
    public final int position;

    @Override
    public void onClick(View view) {
        ShadowColorAdapter.selected = position;
        adapter.notifyDataSetChanged();
        ColorFragment colorFragment = (ColorFragment) adapter.host;
        LinearLayout linearLayout = holder.background;
        int i = position;
        Objects.requireNonNull(colorFragment);
        // After a base colour tap, effectColors is the same array the shade adapter shows, so
        // index i picks the swatch that was tapped.
        Text_Activity2.maintext.setColor(colorFragment.effectColors[i]);
        Text_Activity2.maintext.invalidate();
        colorFragment.adapter1.notifyDataSetChanged();
        colorFragment.recyclerView1.invalidate();
    }

    public ShadowColorClickListener(ShadowColorAdapter shadowColorAdapter, int i, ShadowColorAdapter.ShadowColorViewHolder shadowColorViewHolder) {
        adapter = shadowColorAdapter;
        position = i;
        holder = shadowColorViewHolder;
    }
}
