package app.ui;

import android.Manifest;
import android.os.Build;

import com.fentario.lovevideomaker.MainLaunchPage;

import java.util.Objects;

public final class MainPermissionCallback implements androidx.activity.result.ActivityResultCallback<Boolean> {
    public final MainLaunchPage activity;

    /**
     * Handles the result of one permission request for MainLaunchPage.
     */
    @Override
    public final void onActivityResult(Boolean isGranted) {
        Objects.requireNonNull(activity);
        // On grant, it runs the action the activity has queued.
        if (isGranted) {
            activity.runPendingAction();
        } else {
            boolean noneNeverAskAgain;
            // From API 33, a false rationale result makes the denied dialog appear; below 33 the
            // ActivityCompat.shouldShowRequestPermissionRationale result is inverted the same way.
            if (Build.VERSION.SDK_INT >= 33) {
                // API 33 and up checks the media-images permission; older versions check
                // write-external-storage, the same two permissions the dialog handlers launch.
                noneNeverAskAgain = !activity
                        .shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                boolean never = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                        activity.activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                noneNeverAskAgain = !never;
            }
            // True when no rationale would be shown after a denial, as when the user chose not to
            // be asked again. The denied dialog is then the remaining route; otherwise nothing
            // more happens here.
            if (noneNeverAskAgain) {
                activity.showPermissionDeniedDialog();
            }
        }
    }
    public MainPermissionCallback(MainLaunchPage activity) {
        this.activity = activity;
    }
}
