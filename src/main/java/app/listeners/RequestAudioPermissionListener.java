/*
 * Dialog button handler that asks the system for READ_MEDIA_AUDIO through the activity's
 * permissionLauncher; the answer arrives later at the callback registered with that launcher, not
 * here.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class RequestAudioPermissionListener implements DialogInterface.OnClickListener {
    public final Video_preview_activity activity;

    public RequestAudioPermissionListener(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.permissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO, null);
    }
}
