/*
 * Opens the link of one ad item, chosen by a fixed position, in whatever app handles a view
 * intent.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentario.lovevideomaker.LaunchActivity;

import java.util.Objects;

public final class LaunchUrlListener implements View.OnClickListener {
    public final LaunchActivity activity;
    public final int position;

    public LaunchUrlListener(LaunchActivity launchActivity, int position) {
        this.activity = launchActivity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        try {
            // The item is looked up at click time, so a position past the list end, a bad link or
            // no handling app ends in the catch and is only logged.
            Uri uri = Uri.parse(activity.adItems.get(position).link);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
