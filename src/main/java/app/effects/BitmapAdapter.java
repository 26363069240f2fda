/*
 * Shows a row of bitmaps, one per item, and marks the item at index selected with a black
 * background while every other item gets white. Tapping an item hands its position to a
 * BitmapItemClickListener, which records it as selected, asks the crop screen to filter its
 * original image for that position and rebinds the list so the highlight moves.
 */
package app.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.lovevideomaker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BitmapAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns 0; the constructor replaces it with the caller's list
     * itself.
     */
    public List<Bitmap> bitmaps = Collections.emptyList();
    public LayoutInflater inflater;
    /**
     * Defaults to 0, so the first item is highlighted until a tap changes it.
     */
    public int selected;
    /**
     * Must hold an ImageCropActivity before any tap, since the click listener casts it to that
     * type.
     */
    public BitmapPickListener listener;

    public interface BitmapPickListener {
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder a0Var, int i) {
        BitmapViewHolder bitmapViewHolder = (BitmapViewHolder) a0Var;
        if (i == this.selected) {
            bitmapViewHolder.container.setBackgroundColor(Color.BLACK);
        } else {
            bitmapViewHolder.container.setBackgroundColor(Color.WHITE);
        }
        bitmapViewHolder.container.setOnClickListener(new BitmapItemClickListener(this, i));
        bitmapViewHolder.imageView.setImageBitmap(bitmaps.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BitmapViewHolder(inflater.inflate(R.layout.sticker2, null));
    }

    public BitmapAdapter(Context context, ArrayList<Bitmap> arrayList) {
        bitmaps = arrayList;
        inflater = LayoutInflater.from(context);
    }

    public class BitmapViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public final RelativeLayout container;

        public BitmapViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_view_item);
            container = view.findViewById(R.id.root_layout);
        }
    }
}
