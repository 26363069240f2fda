/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a null check. It never fills. */
package d.d.b.a.e.m;

public class m {
    public static void f(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
