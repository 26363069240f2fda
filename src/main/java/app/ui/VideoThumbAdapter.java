/*
 * RecyclerView adapter showing a thumbnail for each video path. It copies the given paths when
 * built, inflates a square frame item per row, and decodes a mini thumbnail from the video file on
 * each bind, on the calling thread.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.lovevideomaker.R;

import java.util.ArrayList;

public class VideoThumbAdapter extends RecyclerView.Adapter {
    public ArrayList<String> videoPaths = new ArrayList<>();

    /**
     * Keeps the image view found in the inflated item, so binding does not search the layout
     * again.
     */
    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbViewHolder(View v) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.iv_recycle);
        }
    }

    /**
     * Copies the paths one by one, so later changes to the caller's list don't reach the adapter;
     * the context is not stored.
     */
    public VideoThumbAdapter(Context context, ArrayList<String> videoPaths) {
        for (int i = 0; i < videoPaths.size(); i++) {
            this.videoPaths.add(videoPaths.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Bitmap thumb;
        // The cast holds because onCreateViewHolder only creates ThumbViewHolder.
        ThumbViewHolder vholder = (ThumbViewHolder) holder;
        // The file is decoded again on every bind with no caching; if it cannot be read, null
        // comes back and the image view is left empty.
        thumb = ThumbnailUtils.createVideoThumbnail(videoPaths.get(position),
                MediaStore.Images.Thumbnails.MINI_KIND);
        vholder.thumbnail.setImageBitmap(thumb);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets the RecyclerView add the view itself, since
        // attaching here would make it throw when it adds the child.
        View view = inflater.inflate(R.layout.square_frame_item, parent, false);
        return new ThumbViewHolder(view);
    }
}
