/*
 * Adapter for the strip of picked images. Each row loads the pick's file with Glide and clears the
 * selected state on its views. It wires the thumbnail, delete button and frame to listeners, and
 * each of them calls removeItem on the callback with the row's position and item.
 */
package app.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fentario.lovevideomaker.R;

import java.io.File;
import java.util.List;

public class SelectedAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Kept by reference, so the caller's changes show up after a notify call.
     */
    public List<SelectedItem> items;
    /**
     * Null until the host sets it; taps do nothing while it is null.
     */
    public ItemRemoveCallback callback = null;

    public static class SelectedViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout selectFrame;
        public View deleteButton;
        public ImageView thumbnail;

        public SelectedViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_photo);
            this.deleteButton = view.findViewById(R.id.v_del);
            this.selectFrame = (RelativeLayout) view.findViewById(R.id.selectpic);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = this.inflater.inflate(R.layout.item_selected_photo, parent, false);
        return new SelectedViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder selectedViewHolder = (SelectedViewHolder) holder;
        SelectedItem selectedItem = this.items.get(position);

        RequestManager requestManager = Glide.with(this.context);
        File file = new File(selectedItem.path);
        // There is no override here, unlike the grid, so Glide sizes the bitmap to the ImageView.
        requestManager.asBitmap().load(file).centerCrop().thumbnail(0.1f)
                .placeholder(R.drawable.ic_photo_black_48dp).error(R.drawable.ic_broken_image_black_48dp)
                .into(selectedViewHolder.thumbnail);

        // Reset because recycled holders may carry a selected state from an earlier row.
        selectedViewHolder.deleteButton.setSelected(false);
        selectedViewHolder.thumbnail.setSelected(false);
        selectedViewHolder.selectFrame.setSelected(false);

        // Each bind creates new listeners carrying this position and item.
        selectedViewHolder.thumbnail.setOnClickListener(new SelectedThumbClickListener(this, position, selectedItem));

        selectedViewHolder.deleteButton.setOnClickListener(new SelectedDeleteClickListener(this, position, selectedItem));
        selectedViewHolder.selectFrame.setOnClickListener(new SelectedCheckClickListener(this, position, selectedItem));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public SelectedAdapter(Context context2, List<SelectedItem> list) {
        this.items = list;
        this.context = context2;
        this.inflater = LayoutInflater.from(this.context);
    }
}
