/*
 * Click listener bound to one adapter position: on click it parses that position's ad link into a
 * Uri and opens it with whatever app handles ACTION_VIEW for it.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentario.lovevideomaker.LaunchActivity.LinkListAdapter;

public final class LinkClickListener implements View.OnClickListener {
    public final LinkListAdapter adapter;
    public final int position;

    public LinkClickListener(final LinkListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // Any exception thrown while resolving the link or starting the activity, such as
        // ActivityNotFoundException when nothing handles the Uri, is printed and the click is
        // dropped.
        try {
            final Uri uri = Uri.parse(this.adapter.activity.adItems.get(this.position).link);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            this.adapter.activity.startActivity(intent);
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }
}
