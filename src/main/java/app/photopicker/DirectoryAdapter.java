/*
 * BaseAdapter that shows each image directory as a cover image with its name. getView reuses a
 * recycled row through the DirectoryViewHolder stored in its tag and fetches the directory at the
 * position. It then loads the cover with Glide, unless the host activity is finishing.
 */
package app.photopicker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAdapter extends BaseAdapter {
    public Context context;
    public List<ImageDirectory> directories = new ArrayList<>();
    public LayoutInflater inflater;

    @Override
    public long getItemId(int position) {
        // The id comes from ImageDirectory.hashCode, which mixes bucket id and name and is 0 when
        // the bucket id is null. Such rows therefore share id 0. The int is widened to long.
        return this.directories.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return this.directories.size();
    }

    @Override
    public Object getItem(int position) {
        return directories.get(position);
    }

    public class DirectoryViewHolder {
        public ImageView coverView;
        public TextView nameLabel;

        public DirectoryViewHolder(View view) {
            this.coverView = (ImageView) view.findViewById(R.id.iv_dir_cover);
            // -1 is MATCH_PARENT width. The height is a sixth of the screen height held statically
            // by the activity, e.g. a 1920 px screen gives 320 px covers.
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, PhotoPickerActivity.screenHeight / 6);
            this.coverView.setLayoutParams(layoutParams);
            this.nameLabel = (TextView) view.findViewById(R.id.tv_dir_name);
        }
    }

    /**
     * The list is stored by reference, so later changes to it show up after notifyDataSetChanged.
     */
    public DirectoryAdapter(Context context2, List<ImageDirectory> list) {
        this.context = context2;
        this.directories = list;
        this.inflater = LayoutInflater.from(context2);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DirectoryViewHolder directoryViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_directory, parent, false);
            directoryViewHolder = new DirectoryViewHolder(view);
            view.setTag(directoryViewHolder);
        } else {
            directoryViewHolder = (DirectoryViewHolder) view.getTag();
        }
        ImageDirectory imageDirectory = this.directories.get(position);

        // When the context is a finishing Activity, this skips both the Glide load and the name. A
        // recycled row then keeps its previous cover and name.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {

            RequestManager requestManager = Glide.with(this.context);
            // thumbnail(0.1f) shows a tenth-size version first. The placeholder shows while
            // loading, and the error drawable shows when the path cannot be loaded.
            requestManager.load(imageDirectory.coverPath)
                    .placeholder(R.drawable.ic_photo_black_48dp).error(R.drawable.ic_broken_image_black_48dp).thumbnail(0.1f)
                    .centerCrop().into(directoryViewHolder.coverView);

            directoryViewHolder.nameLabel.setText(imageDirectory.name);
        }
        return view;
    }
}
