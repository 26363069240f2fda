/*
 * Lists the shades of the currently chosen base colour, drawing each as a swatch with a marker on
 * the selected one. Its colors array is swapped out by ColorItemClickListener when a base colour
 * is tapped, and each item's ShadowColorClickListener applies the tapped shade to the main text.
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

import app.callbacks.Observer;

import app.ui.ColorFragment;

public class ShadowColorAdapter extends RecyclerView.Adapter {
    /**
     * Not final because a base colour tap replaces it with the fragment's effectColors array.
     */
    public int[] colors;
    /**
     * Has to be a ColorFragment at tap time, since the click listener casts it.
     */
    public Observer host;
    /**
     * Static, and set back to 0 whenever a new base colour is chosen.
     */
    public static int selected;

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder a0Var, int i) {
        ShadowColorViewHolder shadowColorViewHolder = (ShadowColorViewHolder) a0Var;
        shadowColorViewHolder.background.setBackgroundColor(colors[i]);
        shadowColorViewHolder.upView.setVisibility(View.INVISIBLE);
        shadowColorViewHolder.upView.clearAnimation();
        if (i == selected) {
            shadowColorViewHolder.upView.setVisibility(View.VISIBLE);
        }
        shadowColorViewHolder.background.setOnClickListener(new ShadowColorClickListener(this, i, shadowColorViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ShadowColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_view_layout, viewGroup, false));
    }

    public ShadowColorAdapter(ColorFragment colorFragment, Context context, int[] iArr) {
        colors = iArr;
        host = colorFragment;
        AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
    }

    public class ShadowColorViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout background;
        public LinearLayout upView;

        public ShadowColorViewHolder(View view) {
            super(view);
            // Marking holders non-recyclable keeps RecyclerView from putting them in its pool for
            // reuse.
            setIsRecyclable(false);
            background = view.findViewById(R.id.background);
            upView = view.findViewById(R.id.upview);
        }
    }
}
