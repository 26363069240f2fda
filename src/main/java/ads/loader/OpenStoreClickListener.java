/*
 * Click handler fixed to one list position. On click it reads that entry's link from the adapter's
 * activity, parses it as a Uri and starts an ACTION_VIEW activity for it. Any failure, such as an
 * index out of range, a null link or no app to handle the intent, is printed and the click does
 * nothing.
 */
package ads.loader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentario.lovevideomaker.exit.ExitActivity1;

import java.util.Objects;

public final class OpenStoreClickListener implements View.OnClickListener {
    public final ExitActivity1.ExitAdsAdapter holder;
    /**
     * Fixed at construction, so a click reads whatever entry is at this index when it happens.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(holder);
        try {
            String link = holder.activity.ads.get(position).link;
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            holder.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OpenStoreClickListener(ExitActivity1.ExitAdsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

}
