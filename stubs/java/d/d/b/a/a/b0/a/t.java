/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the client factory. It never fills. */
package d.d.b.a.a.b0.a;

public class t {
}
