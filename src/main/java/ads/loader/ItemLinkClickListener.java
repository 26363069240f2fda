/*
 * Click listener bound to one row of an ExitAdsAdapter; on click it reads that row's AppItem link
 * through the adapter's activity and fires an ACTION_VIEW intent for it.
 */
package ads.loader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentario.lovevideomaker.exit.ExitActivity1;

public final class ItemLinkClickListener implements View.OnClickListener {
    public final ExitActivity1.ExitAdsAdapter owner;
    public final int position;

    public ItemLinkClickListener(ExitActivity1.ExitAdsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Opens the clicked item's link with whatever app handles it.
        try {
            // position is fixed at construction; an out-of-range position, a null link or no app
            // able to handle the intent ends in the catch, which only prints the trace.
            Uri uri = Uri.parse(owner.activity.ads.get(position).link);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            owner.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
