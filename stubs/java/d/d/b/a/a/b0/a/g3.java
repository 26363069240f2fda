/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the fallback loader. It never fills. */
package d.d.b.a.a.b0.a;

public class g3 extends h0 {
    public g3(h3 fallback) {
    }
}
