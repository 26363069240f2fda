/*
 * Dialog button handler that closes the dialog and opens the system app-details settings screen
 * for this app's own package, where permissions can be changed.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fentario.lovevideomaker.MainLaunchPage;

import java.util.Objects;

public final class AppSettingsDialogClick implements DialogInterface.OnClickListener {
    public final MainLaunchPage activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Fails with a NullPointerException before the dialog is touched if the handler was built
        // with a null activity.
        Objects.requireNonNull(activity);
        dialogInterface.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme plus the package name forms the package: URI that tells the
        // settings action which app's page to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
    public AppSettingsDialogClick(MainLaunchPage act) {
        this.activity = act;
    }
}
