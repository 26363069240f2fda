/*
 * Handles the result of one permission request from the preview screen: a grant moves on to the
 * ad-then-pick step, and a refusal leads either to a dialog or to asking again.
 */
package app.ui;

import android.Manifest;
import android.os.Build;

import com.fentario.lovevideomaker.LoveVideoPreview;

public final class PermissionResultCallback implements androidx.activity.result.ActivityResultCallback<Boolean> {
    public final LoveVideoPreview preview;

    public PermissionResultCallback(LoveVideoPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onActivityResult(Boolean o) {
        Boolean granted = (Boolean) o;
        // When no rationale should be shown, the dialog opens; otherwise the permission is
        // requested again. From API 33 the check uses media audio read access, below that storage
        // write.
        if (granted) {
            this.preview.showAdThenPick();
        } else if (Build.VERSION.SDK_INT >= 33 ? !this.preview.shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO) : !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this.preview.activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.preview.showAudioPermissionDialog();
        } else {
            this.preview.requestAudioPermission();
        }
    }
}
