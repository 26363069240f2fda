/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a full-screen content callback. It never fills. */
package d.d.b.a.a;

public abstract class l {
    public void a() {
    }

    public void b(a error) {
    }

    public void c() {
    }
}
