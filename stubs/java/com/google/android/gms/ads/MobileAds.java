/* Stand-in for the Google Mobile Ads SDK (not served here; see README): the SDK entry point. It never fills. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
