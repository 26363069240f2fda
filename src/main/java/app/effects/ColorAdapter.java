/*
 * Lists solid colour swatches from an int array, drawing each item's background in its colour and
 * showing the upView marker only on the selected position. Each bound item gets a
 * ColorItemClickListener that carries the adapter, the position and the holder, so a tap can move
 * the marker and update the host ColorFragment.
 */
package app.effects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.lovevideomaker.R;

import app.callbacks.Listener;

import app.ui.ColorFragment;

public class ColorAdapter extends RecyclerView.Adapter {
    /**
     * Static, so the chosen position is shared by every instance and outlives any one adapter.
     */
    public static int selected;
    public Listener host;
    public final int[] colors;

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder a0Var, int i) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) a0Var;
        colorViewHolder.background.setBackgroundColor(colors[i]);
        // Holders are reused, so the marker is hidden and any running animation cleared before it
        // is shown again for the selected position only.
        colorViewHolder.upView.setVisibility(View.INVISIBLE);
        colorViewHolder.upView.clearAnimation();
        if (i == selected) {
            colorViewHolder.upView.setVisibility(View.VISIBLE);
        }
        colorViewHolder.background.setOnClickListener(new ColorItemClickListener(this, i, colorViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_view_layout, viewGroup, false));
    }

    public ColorAdapter(ColorFragment colorFragment, Context context, int[] iArr) {
        colors = iArr;
        AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        host = colorFragment;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout background;
        public LinearLayout upView;

        public ColorViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.background);
            upView = view.findViewById(R.id.upview);
        }
    }
}
