/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the banner view. It never fills. */
package d.d.b.a.a;

import android.content.Context;

public class i extends k {
    public i(Context context) {
        super(context);
    }
}
