/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an ad listener wrapper. It never fills. */
package d.d.b.a.a.b0.a;

import d.d.b.a.a.c_2;

public class y3 {
    public y3(c_2 listener) {
    }
}
