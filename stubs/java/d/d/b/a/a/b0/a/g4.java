/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the request parcel maker. It never fills. */
package d.d.b.a.a.b0.a;

import android.content.Context;

public class g4 {
    public static final g4 a = new g4();

    public Object a(Context context, q2 request) {
        return request;
    }
}
