/*
 * View click handler that closes the dialog given at construction with dismiss, so the dialog's
 * cancel listener is not run; each dialog needs its own instance.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int frameCount = Video_preview_activity.EXPORT_FRAME_COUNT;
        dialog.dismiss();
    }
}
