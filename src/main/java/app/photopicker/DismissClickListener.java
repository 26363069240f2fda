/*
 * Click handler that dismisses the dialog it was built with. ImageClickListener uses it as the
 * button of the low-storage alert.
 */
package app.photopicker;

import android.app.Dialog;
import android.view.View;

import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(PhotoPickerActivity photoPickerActivity, Dialog dialog1) {
        this.dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
