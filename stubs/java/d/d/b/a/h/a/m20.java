/* Stand-in for the Google Mobile Ads SDK (not served here; see README): a native ad image. It never fills. */
package d.d.b.a.h.a;

import android.graphics.drawable.Drawable;

public class m20 {
    public Drawable b;
}
