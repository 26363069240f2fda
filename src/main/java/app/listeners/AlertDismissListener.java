/*
 * Closes a dialog when any of its buttons is pressed, using dismiss, so the dialog's cancel
 * listener is not run.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class AlertDismissListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final AlertDismissListener INSTANCE = new AlertDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int frameCount = Video_preview_activity.EXPORT_FRAME_COUNT;
        dialogInterface.dismiss();
    }
}
