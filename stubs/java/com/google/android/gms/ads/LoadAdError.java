/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a load error. It never fills. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
