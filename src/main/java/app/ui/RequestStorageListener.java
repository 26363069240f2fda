/*
 * Dialog button handler that asks the preview's permission launcher for storage write access; the
 * result arrives through the callback registered with the launcher, not here.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import com.fentario.lovevideomaker.LoveVideoPreview;

public final class RequestStorageListener implements DialogInterface.OnClickListener {
    public final LoveVideoPreview preview;

    public RequestStorageListener(LoveVideoPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.preview.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
    }
}
