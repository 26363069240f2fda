/*
 * Click handler for a picked image's delete button. When the adapter's callback is set, it asks
 * PhotoPickerActivity.SelectedItemListener to remove the item at the position captured when the
 * row was bound.
 */
package app.photopicker;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

public class SelectedDeleteClickListener implements View.OnClickListener {
    public final SelectedAdapter adapter;
    public final int position;
    public final SelectedItem item;

    public SelectedDeleteClickListener(SelectedAdapter adapter, int position, SelectedItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ItemRemoveCallback callback = this.adapter.callback;
        if (callback != null) {
            // The cast throws ClassCastException for any other ItemRemoveCallback.
            PhotoPickerActivity.SelectedItemListener callback1 = (PhotoPickerActivity.SelectedItemListener) callback;
            callback1.removeItem(position, item);
        }
    }
}
