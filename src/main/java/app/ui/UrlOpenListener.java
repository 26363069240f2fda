/*
 * Opens the link of the ad item at a fixed position in the adapter's activity list, in whatever
 * app handles a view intent.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentario.lovevideomaker.LaunchActivity.LinkListAdapter;

import java.util.Objects;

public final class UrlOpenListener implements View.OnClickListener {
    public final LinkListAdapter adapter;
    public final int position;

    public UrlOpenListener(LinkListAdapter linkListAdapter, int position) {
        this.adapter = linkListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A null adapter throws here, outside the try; index, parse or missing-handler failures
        // below are caught and only logged.
        Objects.requireNonNull(adapter);
        try {
            Uri uri = Uri.parse(adapter.activity.adItems.get(position).link);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            adapter.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
