/*
 * Shared click handler that cancels whichever dialog it is attached to, so any cancel listener on
 * that dialog also runs.
 */
package app.ui;

import android.content.DialogInterface;

import com.fentario.lovevideomaker.MainLaunchPage;

import java.io.File;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one instance serves every dialog.
     */
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File file = MainLaunchPage.videoDir;
        dialog.cancel();
    }
}
