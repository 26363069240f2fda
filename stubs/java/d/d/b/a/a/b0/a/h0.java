/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the loader: no request ever fills. It never fills. */
package d.d.b.a.a.b0.a;

import android.os.RemoteException;

public class h0 {
    public void w3(Object request) throws RemoteException {
    }

    public void U3(Object request, int count) throws RemoteException {
    }
}
