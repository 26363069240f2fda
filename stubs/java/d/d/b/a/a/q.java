/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the request configuration. It never fills. */
package d.d.b.a.a;

import java.util.List;

public class q {
    public final List<String> testDeviceIds;

    public q(int childDirected, int underAge, String rating, List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }
}
