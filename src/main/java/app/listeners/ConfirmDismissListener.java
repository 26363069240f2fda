/*
 * Dismisses a dialog from any of its buttons without running its cancel listener; it keeps no
 * state, so the single INSTANCE serves all callers.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    public static final ConfirmDismissListener INSTANCE = new ConfirmDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int frameCount = Video_preview_activity.EXPORT_FRAME_COUNT;
        dialogInterface.dismiss();
    }
}
