/*
 * Grid adapter for the images of the currently shown directory. Items come from
 * directories.get(selectedDirIndex), so changing selectedDirIndex and calling notifyDataSetChanged
 * switches folders. Each cell loads a 200x200 bitmap with Glide and marks picked images with a
 * background and their pick count. It also attaches an ImageClickListener that runs the pick flow.
 */
package app.photopicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.multi_imagepicker.SquareItemLayout;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends BaseSelectionAdapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Stays null until the host sets it; ImageClickListener does nothing while it is null.
     */
    public SelectionCallback selectionCallback = null;

    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        public TextView countLabel;
        public ImageView thumbnail;

        public ThumbnailHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_photo);
            SquareItemLayout frameLayout = (SquareItemLayout) view.findViewById(R.id.main_multy);
            this.countLabel = (TextView) view.findViewById(R.id.number_textview);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_multi_photo, parent, false);
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
        // Assumes selectedDirIndex is in range. getItemCount returns 0 for an empty directory
        // list, so no bind happens then.
        ImageItem imageItem = this.directories.get(this.selectedDirIndex).images.get(position);

        RequestManager requestManager = Glide.with(this.context);

        File file = new File(imageItem.path);
        // override(200, 200) fixes the decoded size, so grid cells stay small whatever the source
        // photo's resolution.
        requestManager.asBitmap().load(file).centerCrop()
                .thumbnail(0.1f).placeholder(R.drawable.ic_photo_black_48dp).error(R.drawable.ic_broken_image_black_48dp)
                .override(200, 200).into(viewHolder.thumbnail);
        int count = imageItem.count;
        Drawable photo_bg = this.context.getResources().getDrawable(R.drawable.photo_bg);
        // count is how many times this image was picked, e.g. two picks show "2" over the framed
        // thumbnail. Both branches set the frame and the label because holders are recycled and
        // may still show another image's state.
        if (count > 0) {
            viewHolder.thumbnail.setBackgroundDrawable(photo_bg);
            viewHolder.countLabel.setVisibility(View.VISIBLE);
            viewHolder.countLabel.setText(count + "");
        } else {
            viewHolder.thumbnail.setBackgroundDrawable(null);
            viewHolder.countLabel.setVisibility(View.INVISIBLE);
        }

        // A new listener per bind captures the position, the item and its pick count at bind time.
        viewHolder.thumbnail.setOnClickListener(new ImageClickListener(this, position, imageItem, count));
    }

    @Override
    public int getItemCount() {
        if (this.directories.size() == 0) {
            return 0;
        }
        return this.directories.get(this.selectedDirIndex).images.size();
    }

    public GalleryAdapter(Context context, List<ImageDirectory> directories) {
        super();
        this.context = context;
        this.directories = directories;
        this.inflater = LayoutInflater.from(this.context);
    }
}
