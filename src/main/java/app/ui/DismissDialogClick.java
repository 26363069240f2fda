/*
 * Shared stateless button handler that only dismisses its dialog; the single instance is kept for
 * reuse.
 */
package app.ui;

import android.content.DialogInterface;

import com.fentario.lovevideomaker.MainLaunchPage;

import java.io.File;

public final class DismissDialogClick implements DialogInterface.OnClickListener {
    public static final DismissDialogClick instance = new DismissDialogClick();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        File file = MainLaunchPage.videoDir;
        dialogInterface.dismiss();
    }

}
