/*
 * Shows frame thumbnails from drawable resource ids, scaling the selected item down to 90% and
 * ticking the check box of the item whose id equals the app's currentIndex. A tap goes to
 * ThemeImageClickListener, which sets selected, swaps the preview's frame image and rebinds the
 * list.
 */
package app.effects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public class ThemeAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public Video_preview_activity activity;
    /**
     * Starts at 0, the position whose tap clears the frame.
     */
    public int selected;
    /**
     * ThemeImageClickListener uses these positions to index activity.frameDrawables, so both
     * arrays must list the frames in the same order.
     */
    public int[] resIds;

    public ThemeAdapter(Video_preview_activity videoPreviewActivity, int[] iArr) {
        activity = videoPreviewActivity;
        MyApplication application = MyApplication.instance;
        inflater = LayoutInflater.from(videoPreviewActivity);
        resIds = iArr;
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder a0Var, int i) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) a0Var;
        int an_id = resIds[i];
        viewHolder.thumbnail.setImageResource(resIds[i]);
        // The check box follows activity.app.currentIndex, not selected, so the tick and the
        // shrink can mark different items.
        viewHolder.checkBox.setChecked(an_id == activity.app.currentIndex);
        if (i == selected) {
            viewHolder.clickable.animate().scaleX(0.9f).scaleY(0.9f);
        } else {
            // Rows other than the selected one are animated back to full size, undoing any shrink
            // a reused holder still carries.
            viewHolder.clickable.animate().scaleX(1.0f).scaleY(1.0f);
            viewHolder.clickable.clearAnimation();
        }
        viewHolder.thumbnail.setOnClickListener(new ThemeImageClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThemeViewHolder(inflater.inflate(R.layout.movie_theme_items, viewGroup, false));
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumbnail;
        public View itemRoot;
        public View clickable;

        public ThemeViewHolder(View view) {
            super(view);
            ImageView rightIcon = (ImageView) view.findViewById(R.id.right);
            checkBox = view.findViewById(R.id.cbSelect);
            thumbnail = view.findViewById(R.id.ivThumb);
            clickable = view.findViewById(R.id.clickableView);
            itemRoot = view;
        }
    }

}
