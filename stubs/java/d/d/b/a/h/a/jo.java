/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the flag set. It never fills. */
package d.d.b.a.h.a;

import android.content.Context;

public class jo {
    public static final Object O8 = new Object();

    public static void a(Context context) {
    }
}
