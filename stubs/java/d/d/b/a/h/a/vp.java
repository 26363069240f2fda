/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a flag. It never fills. */
package d.d.b.a.h.a;

public class vp {
    public static final vp c = new vp();

    public Object e() {
        return Boolean.FALSE;
    }
}
