/*
 * Dialog button handler that closes the dialog and opens the system's app details settings page
 * for this app, where permissions can be granted by hand.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fentario.lovevideomaker.LoveVideoPreview;

public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final LoveVideoPreview preview;

    public OpenSettingsListener(LoveVideoPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI holding the app's own package name picks which app's details page opens.
        Uri uri = Uri.fromParts("package", preview.getPackageName(), null);
        intent.setData(uri);
        preview.startActivity(intent);
    }
}
