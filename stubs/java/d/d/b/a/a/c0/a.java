/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an interstitial: every load fails with no fill. It never fills. */
package d.d.b.a.a.c0;

import android.app.Activity;
import android.content.Context;

import d.d.b.a.a.f_2;
import d.d.b.a.a.l;
import d.d.b.a.a.m;

public abstract class a {
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        callback.a(new m());
    }

    public abstract void c(l callback);

    public abstract void e(Activity activity);
}
