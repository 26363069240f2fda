/*
 * Dialog button handler that requests the media-images permission through the activity's
 * permission launcher. The outcome is delivered to whatever callback that launcher was registered
 * with, not to this handler.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import com.fentario.lovevideomaker.MainLaunchPage;

public final class MediaPermissionDialogClick implements DialogInterface.OnClickListener {
    public final MainLaunchPage activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES, null);
    }
    public MediaPermissionDialogClick(MainLaunchPage act) {
        this.activity = act;
    }
}
