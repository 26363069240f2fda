/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an ad error. It never fills. */
package d.d.b.a.a;

public class a {
}
