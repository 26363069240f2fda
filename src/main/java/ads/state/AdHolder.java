/*
 * Pairs one delivered native ad with a flag marking arrival.
 */
package ads.state;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdHolder {
    public NativeAd ad;
    public boolean loaded;
}
