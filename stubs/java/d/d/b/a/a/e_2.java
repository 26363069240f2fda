/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an ad loader. It never fills. */
package d.d.b.a.a;

import android.content.Context;

import d.d.b.a.a.b0.a.g4;
import d.d.b.a.a.b0.a.h0;

public class e_2 {
    public final Context b;
    public final h0 c;
    public final g4 a;

    public e_2(Context context, h0 loader, g4 requests) {
        this.b = context;
        this.c = loader;
        this.a = requests;
    }
}
