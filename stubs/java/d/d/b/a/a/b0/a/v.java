/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the client holder. It never fills. */
package d.d.b.a.a.b0.a;

public class v {
    public static final v a = new v();
    public final t c = new t();
}
