/*
 * Shared click handler that dismisses whichever dialog it is attached to; unlike cancelling,
 * dismissing does not call the dialog's cancel listener.
 */
package app.ui;

import android.content.DialogInterface;

import com.fentario.lovevideomaker.MainLaunchPage;

import java.io.File;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File file = MainLaunchPage.videoDir;
        dialog.dismiss();
    }
}
