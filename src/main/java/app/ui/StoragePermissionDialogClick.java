/*
 * Dialog button handler that requests the write-external-storage permission through the activity's
 * shared permission launcher, in the same way MediaPermissionDialogClick requests media images.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import com.fentario.lovevideomaker.MainLaunchPage;

public final class StoragePermissionDialogClick implements DialogInterface.OnClickListener {
    public final MainLaunchPage activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The null options argument launches the request with no extra launch options.
        this.activity.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
    }
    public StoragePermissionDialogClick(MainLaunchPage activity) {
        this.activity = activity;
    }

}
