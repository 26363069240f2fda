/*
 * Switches the gallery grid to the directory whose index is stored in the clicked view's tag, then
 * redraws the grid. Any failure finishes the activity.
 */
package app.photopicker;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

public class ThumbnailClickListener implements View.OnClickListener {
    public final PhotoPickerActivity activity;

    public ThumbnailClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null or non-Integer tag throws here and ends in the catch below.
            int intValue = (Integer) view.getTag();
            GalleryAdapter galleryAdapter = this.activity.galleryView.adapter;
            galleryAdapter.selectedDirIndex = intValue;
            galleryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            this.activity.finish();
        }
    }
}
