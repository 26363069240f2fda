/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an ad request and its builder. It never fills. */
package d.d.b.a.a;

public class f_2 {
    public f_2(a builder) {
    }

    public static class a {
    }
}
