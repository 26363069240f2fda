/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an interstitial load callback. It never fills. */
package d.d.b.a.a.c0;

import d.d.b.a.a.m;

public abstract class b_2 {
    public void b(Object ad) {
    }

    public void a(m error) {
    }
}
