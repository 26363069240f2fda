/*
 * Handles a tap on a gallery thumbnail. It first reserves a slot by incrementing the activity's
 * selectedCount, then compares the storage estimate for that count with the free space on external
 * storage. If space is short, it rolls the count back and shows a non-cancelable alert. Otherwise
 * it adds the item to the gallery adapter's picks, refreshes the tapped cell and the selected
 * strip, and scrolls the strip.
 */
package app.photopicker;

import android.app.Dialog;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

import java.io.File;

public class ImageClickListener implements View.OnClickListener {

    public final GalleryAdapter adapter;
    public final int position;

    public final ImageItem item;
    /**
     * Pick count of the item when its cell was bound.
     */
    public final int index;

    public ImageClickListener(GalleryAdapter adapter, int position, ImageItem item, int index) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens until the adapter's selectionCallback is set. The callback is cast to
        // the activity's SelectionListener to reach the activity.
        if (this.adapter.selectionCallback != null) {
            PhotoPickerActivity.SelectionListener callback = (PhotoPickerActivity.SelectionListener) this.adapter.selectionCallback;
            this.adapter.getSelectedCount();
            PhotoPickerActivity photoPickerActivity = callback.activity;

            // Roughly 4 MB of free storage is needed per selected image
            long requiredMb = ++photoPickerActivity.selectedCount * 4;
            // Stays 0 when external storage isn't mounted, so any pick then fails the check below.
            long availableBytes = 0;
            if (Environment.getExternalStorageState().equals("mounted")) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                // Free bytes are block size times available blocks, e.g. 4096 × 2,621,440 = 10
                // GiB.
                long blockSizeLong = (long) statFs.getBlockSize();
                availableBytes = blockSizeLong * ((long) statFs.getAvailableBlocks());
            }

            // Compares whole megabytes. With 10 MiB free, 10,485,760 / 1,048,576 = 10, so a second
            // pick (8 MB) passes and a third (12 MB) is refused.
            if (requiredMb > availableBytes / 1048576) {
                // Undoes the increment above, so a refused pick leaves the count unchanged; the
                // message then quotes the restored count.
                int i = photoPickerActivity.selectedCount - 1;
                photoPickerActivity.selectedCount = i;

                StringBuilder builder = new StringBuilder("Dont Take More Then ");
                builder.append(callback.activity.selectedCount);
                builder.append(" Images Your Device have InSufficent Storage");

                String message = builder.toString();

                Dialog dialog1 = new Dialog(photoPickerActivity);
                // Feature 1 is Window.FEATURE_NO_TITLE.
                dialog1.requestWindowFeature(1);
                dialog1.setCancelable(false);
                dialog1.setContentView(R.layout.dialog_memory_alert);
                ((TextView) dialog1.findViewById(R.id.text_dialog)).setText(message);
                Button button = (Button) dialog1.findViewById(R.id.btn_dialog);
                button.setOnClickListener(new DismissClickListener(photoPickerActivity, dialog1));
                if (!dialog1.isShowing()) {
                    dialog1.show();
                }
            } else {
                // addItem bumps the item's count, so the rebind of this one cell shows the new
                // number.
                callback.activity.photoAdapter.addItem(item);
                callback.activity.photoAdapter.notifyItemRangeChanged(position, 1);
                callback.activity.selectedAdapter.notifyDataSetChanged();
                photoPickerActivity = callback.activity;
                // Jumps, then smooth-scrolls, the selected strip to index
                // photoAdapter.getItemCount() - 1.
                photoPickerActivity.selectedRecyclerView.scrollToPosition(photoPickerActivity.photoAdapter.getItemCount() - 1);
                photoPickerActivity = callback.activity;
                RecyclerView recyclerView = photoPickerActivity.selectedRecyclerView;
                int lastPosition = photoPickerActivity.photoAdapter.getItemCount() - 1;
                recyclerView.smoothScrollToPosition(lastPosition);
                callback.activity.selectedRecyclerView.invalidate();
                callback.activity.refreshSelection();

                // The strip is visible only while at least one pick exists.
                if (callback.activity.photoAdapter.selectedItems.size() > 0) {
                    callback.activity.selectedRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    callback.activity.selectedRecyclerView.setVisibility(View.INVISIBLE);
                }
                callback.activity.selectedRecyclerView.invalidate();
            }
        }
    }
}
