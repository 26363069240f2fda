/*
 * Handles the answer to a runtime permission request for audio access. A grant goes straight to
 * showAdThenPickAudio; a refusal either asks again through checkAudioPermission, when the system
 * says a rationale should be shown, or shows the denied notice when it says not.
 */
package app.listeners;

import android.Manifest;
import android.os.Build;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import java.util.Objects;

public final class PermissionResultCallback implements androidx.activity.result.ActivityResultCallback<Boolean> {
    public final Video_preview_activity activity;

    public PermissionResultCallback(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        boolean shouldShowRequestPermissionRationale;
        // granted must be non-null; null throws when unboxed.
        Objects.requireNonNull(activity);
        // Only the grant path skips the rationale check.
        if (granted) {
            activity.showAdThenPickAudio();
        } else if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the check is on READ_MEDIA_AUDIO and is called on the activity itself.
            shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO);
            if (!shouldShowRequestPermissionRationale) {
                activity.showAudioPermissionDenied();
            } else {
                activity.checkAudioPermission();
            }
        } else {
            // Below API 33 the same choice is made from
            // ActivityCompat.shouldShowRequestPermissionRationale on WRITE_EXTERNAL_STORAGE.
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity.activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                activity.checkAudioPermission();
            } else {
                activity.showAudioPermissionDenied();
            }
        }
    }
}
