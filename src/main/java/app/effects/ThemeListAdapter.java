/*
 * Lists every EffectType as a thumbnail with a check box, ticking the type now in
 * MyApplication.effectType and shrinking the row at the selected position. Thumbnails load through
 * Glide with a placeholder, and each tap goes to a ThemeItemClickListener, which switches the
 * type, moves selected and rebinds the list. The hosting Video_preview_activity serves as both
 * activity and listener.
 */
package app.effects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.Splash_Activity;
import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import app.ui.EffectType;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeListAdapter extends RecyclerView.Adapter {
    public int selected = 0;
    public Video_preview_activity activity;
    /**
     * When this animation ends, it leaves currentView scaled to 80%, provided a selected row has
     * been bound.
     */
    public final Animation scaleIn;
    public ThemeListListener listener;
    /**
     * Container of the most recently bound selected row; null until one is bound.
     */
    public View currentView;
    public MyApplication application;
    /**
     * Holds the EffectType values in declaration order as plain Objects, so readers must cast;
     * position i is the i-th constant.
     */
    public ArrayList<Object> items;
    public LayoutInflater inflater;

    public ThemeListAdapter(Video_preview_activity videoPreviewActivity) {
        application = MyApplication.instance;
        activity = videoPreviewActivity;
        // Wrapped in a new ArrayList because Arrays.asList gives a fixed-size list.
        ArrayList<Object> themeList = new ArrayList<>(Arrays.asList(EffectType.values()));
        this.items = themeList;
        // ThemeItemClickListener casts this back to Video_preview_activity.
        listener = videoPreviewActivity;
        inflater = LayoutInflater.from(videoPreviewActivity);
        Animation loadAnimation = AnimationUtils.loadAnimation(videoPreviewActivity, R.anim.scale_in);
        scaleIn = loadAnimation;
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentView != null) {
                    currentView.setScaleX(0.8f);
                    currentView.setScaleY(0.8f);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder a0Var, int i) {
        ThemeListViewHolder viewHolder = (ThemeListViewHolder) a0Var;
        EffectType effect = (EffectType) items.get(i);
        // The tick follows the applied type while the shrink follows selected;
        // ThemeItemClickListener updates both in one tap.
        viewHolder.checkBox.setChecked(effect == MyApplication.effectType);
        if (i == selected) {
            RelativeLayout container = viewHolder.container;
            currentView = container;
            container.animate().scaleX(0.9f).scaleY(0.9f);
        } else {
            // Non-selected rows are animated back to full size, since reused holders may still be
            // shrunk.
            viewHolder.container.animate().scaleX(1.0f).scaleY(1.0f);
            viewHolder.container.clearAnimation();
        }
        com.bumptech.glide.Glide.with(application).load(effect.getThumbnail()).placeholder(R.drawable.loadff).into(viewHolder.thumbnail);
        viewHolder.thumbnail.setOnClickListener(new ThemeItemClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThemeListViewHolder(inflater.inflate(R.layout.movie_theme_items2, viewGroup, false));
    }

    public class ThemeListViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumbnail;
        public View root;
        public final RelativeLayout container;

        public ThemeListViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cbSelect);
            thumbnail = view.findViewById(R.id.ivThumb);
            ImageView imageView = view.findViewById(R.id.right);
            container = view.findViewById(R.id.clickableView);
            // Width -1 is MATCH_PARENT and height is Splash_Activity.scaledHeight truncated to
            // int; rule 13 with -1 is CENTER_IN_PARENT set true, which centres the thumbnail.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (int) Splash_Activity.scaledHeight);
            layoutParams.addRule(13, -1);
            thumbnail.setLayoutParams(layoutParams);
            root = view;
        }
    }

    public interface ThemeListListener {

    }
}
