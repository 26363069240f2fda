/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an ad listener. It never fills. */
package d.d.b.a.a;

public abstract class c_2 {
}
