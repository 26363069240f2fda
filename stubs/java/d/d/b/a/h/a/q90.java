/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the SDK executor. It never fills. */
package d.d.b.a.h.a;

import java.util.concurrent.Executor;

public class q90 {
    public static final Executor b = Runnable::run;
}
