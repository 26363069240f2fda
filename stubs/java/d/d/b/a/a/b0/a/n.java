/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the loader builder maker. It never fills. */
package d.d.b.a.a.b0.a;

import android.content.Context;

import d.d.b.a.h.a.kz;

public class n {
    public n(t factory, Context context, String adUnitId, kz adapters) {
    }

    public Object d(Context context, boolean remote) {
        return new m0();
    }
}
