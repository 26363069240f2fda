/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the loader builder. It never fills. */
package d.d.b.a.a.b0.a;

import android.os.RemoteException;

import d.d.b.a.h.a.o20;

public class m0 {
    public void c3(o20 listener) throws RemoteException {
    }

    public void S2(y3 listener) throws RemoteException {
    }

    public h0 b() throws RemoteException {
        return new h0();
    }
}
