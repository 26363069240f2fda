/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a native ad and its loaded listener. It never fills. */
package d.d.b.a.a.e0;

public abstract class b_2 {
    public abstract String c();
    public abstract String a();
    public abstract String b();
    public abstract Object d();
    public abstract String e();
    public abstract Double g();

    public interface c_2 {
        void a(b_2 ad);
    }
}
