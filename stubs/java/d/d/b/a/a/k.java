/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the banner view base; a load leaves it empty. It never fills. */
package d.d.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

public class k extends FrameLayout {
    public String adUnitId;
    public g_2 adSize;

    public k(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdSize(g_2 size) {
        adSize = size;
    }

    public void b(f_2 request) {
    }

    public void a() {
        removeAllViews();
    }
}
