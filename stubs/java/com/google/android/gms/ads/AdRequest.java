/* Stand-in for the Google Mobile Ads SDK (not served here; see README): an ad request and its builder. It never fills. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
