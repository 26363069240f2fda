/*
 * Click handler for a picked image's frame. When the adapter's callback is set, it casts it to
 * PhotoPickerActivity.SelectedItemListener and asks it to remove the item at the bound position.
 */
package app.photopicker;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

public class SelectedCheckClickListener implements View.OnClickListener {

    public final SelectedAdapter adapter;
    public final int position;

    public final SelectedItem item;

    public SelectedCheckClickListener(SelectedAdapter adapter2, int position2, SelectedItem item2) {
        this.adapter = adapter2;
        this.position = position2;
        this.item = item2;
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
