/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a load error. It never fills. */
package d.d.b.a.a;

public class m extends a {
}
