/*
 * Runs when the done button's bounce animation ends. It copies the gallery adapter's picked paths
 * into the static PhotoPickerActivity.selectedPaths. It then either shows a toast asking for three
 * images or runs GridStartAction through the activity's callbackRunner.
 */
package app.photopicker;

import android.view.animation.Animation;
import android.widget.Toast;

import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

import java.util.ArrayList;
import java.util.Objects;

public class PlaybackEndListener implements Animation.AnimationListener {
    public final PhotoPickerActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            BaseSelectionAdapter activity1 = this.activity.galleryView.adapter;
            Objects.requireNonNull(activity1);
            // Sized to the pick count; a path picked twice appears twice.
            ArrayList<String> arrayList = new ArrayList<>(activity1.getSelectedCount());
            for (Object selected : activity1.selectedItems) {
                SelectedItem selectedItem = (SelectedItem) selected;
                arrayList.add(selectedItem.path);
            }

            PhotoPickerActivity.selectedPaths = arrayList;

            // Checks the activity's selectedCount, not the list just built; e.g. 2 picks show the
            // toast.
            if (this.activity.selectedCount < 3) {
                Toast.makeText(this.activity.getApplicationContext(), "Please select 3 the images", Toast.LENGTH_SHORT).show();
            } else {
                this.activity.callbackRunner.run(new GridStartAction(this));
            }
        } catch (Exception e) {
            this.activity.finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public PlaybackEndListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }
}
