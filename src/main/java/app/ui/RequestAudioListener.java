/*
 * Dialog button handler that asks the preview's permission launcher for audio media read access;
 * the result arrives through the callback registered with the launcher, not here.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import com.fentario.lovevideomaker.LoveVideoPreview;

public final class RequestAudioListener implements DialogInterface.OnClickListener {
    public final LoveVideoPreview preview;

    public RequestAudioListener(LoveVideoPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.preview.permissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO, null);
    }
}
