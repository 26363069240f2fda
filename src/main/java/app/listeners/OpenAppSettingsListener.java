/*
 * Dialog button handler that closes the dialog and opens the system app details screen for this
 * app, where its permissions can be changed by hand.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import java.util.Objects;

public final class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    public final Video_preview_activity activity;

    public OpenAppSettingsListener(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Objects.requireNonNull(activity);
        dialogInterface.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI is package:<this app's package name>, which tells the settings screen which
        // app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
