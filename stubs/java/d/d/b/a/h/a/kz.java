/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the adapter creator. It never fills. */
package d.d.b.a.h.a;

public class kz {
}
