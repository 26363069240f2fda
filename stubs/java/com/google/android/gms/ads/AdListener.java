/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an ad listener. It never fills. */
package com.google.android.gms.ads;

public abstract class AdListener {
}
