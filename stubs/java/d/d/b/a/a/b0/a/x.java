/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the flag reader. It never fills. */
package d.d.b.a.a.b0.a;

public class x {
    public static final x a = new x();
    public final x d = this;

    public Object a(Object flag) {
        return Boolean.FALSE;
    }
}
