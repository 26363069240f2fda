/*
 * Dialog button handler that asks for WRITE_EXTERNAL_STORAGE through the activity's
 * permissionLauncher, the same launcher used for audio, so both answers reach the one callback
 * registered with it.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class RequestStoragePermissionListener implements DialogInterface.OnClickListener {
    public final Video_preview_activity activity;

    public RequestStoragePermissionListener(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
    }
}
