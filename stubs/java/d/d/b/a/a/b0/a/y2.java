/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the SDK settings. It never fills. */
package d.d.b.a.a.b0.a;

import d.d.b.a.a.q;

public class y2 {
    private static final y2 INSTANCE = new y2();
    public final Object f = new Object();
    public Object g;
    public q h;

    public static y2 b() {
        return INSTANCE;
    }
}
