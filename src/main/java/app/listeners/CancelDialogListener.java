/*
 * Cancels a dialog from any of its buttons; unlike dismiss, cancel first runs the dialog's cancel
 * listener, if one is set.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * Stateless, so this one instance is shared.
     */
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int frameCount = Video_preview_activity.EXPORT_FRAME_COUNT;
        dialogInterface.cancel();
    }
}
