/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a banner size. It never fills. */
package d.d.b.a.a;

import android.content.Context;

public class g_2 {
    public final int width;

    public g_2(int width) {
        this.width = width;
    }

    public static g_2 a(Context context, int width) {
        return new g_2(width);
    }
}
