/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a built request. It never fills. */
package d.d.b.a.a.b0.a;

public class q2 {
    public q2(p2 builder) {
    }
}
