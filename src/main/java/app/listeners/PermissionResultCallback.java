package app.listeners;

import android.os.Build;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import java.util.Objects;

public final class PermissionResultCallback implements androidx.activity.result.ActivityResultCallback<Boolean> {
    public final Video_preview_activity activity;

    public PermissionResultCallback(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onActivityResult(Boolean obj) {
        boolean shouldShowRequestPermissionRationale;
        Video_preview_activity video_preview_activity = this.activity;
        // obj must be a non-null Boolean; anything else throws when cast or unboxed.
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(video_preview_activity);
        if (bool.booleanValue()) {
            video_preview_activity.showAdThenPickAudio();
        } else if (Build.VERSION.SDK_INT >= 33) {
            shouldShowRequestPermissionRationale = video_preview_activity.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_AUDIO");
            if (!shouldShowRequestPermissionRationale) {
                video_preview_activity.showAudioPermissionDenied();
            } else {
                video_preview_activity.checkAudioPermission();
            }
        } else {
            // Below API 33 the same choice is made from c.i.b.b_2.e on WRITE_EXTERNAL_STORAGE.
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(video_preview_activity.activityRef.get(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                video_preview_activity.checkAudioPermission();
            } else {
                video_preview_activity.showAudioPermissionDenied();
            }
        }
    }
}
