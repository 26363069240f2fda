/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the SDK log. It never fills. */
package d.d.b.a.h.a;

import android.util.Log;

public class ba0 {
    public static void h(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
