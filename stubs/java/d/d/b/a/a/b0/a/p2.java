/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the request builder. It never fills. */
package d.d.b.a.a.b0.a;

import java.util.HashSet;
import java.util.Set;

public class p2 {
    public final Set<String> d = new HashSet<>();
}
