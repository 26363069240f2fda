/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a native ad listener wrapper. It never fills. */
package d.d.b.a.h.a;

import d.d.b.a.a.e0.b_2;

public class o20 {
    public o20(b_2.c_2 listener) {
    }
}
