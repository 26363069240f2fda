/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a deferred ad load. It never fills. */
package d.d.b.a.a;

import d.d.b.a.a.b0.a.q2;

public class k0 implements Runnable {
    public final e_2 loader;
    public final q2 request;

    public k0(e_2 loader, q2 request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            loader.c.w3(loader.a.a(loader.b, request));
        } catch (android.os.RemoteException ignored) {
        }
    }
}
