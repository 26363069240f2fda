/*
 * Closes the clicked dialog through dismiss(), which, unlike cancel(), skips any cancel listener;
 * the one stateless shared instance serves any dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.fentario.lovevideomaker.LoveVideoPreview;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Bitmap bitmap = LoveVideoPreview.overlayBitmap;
        dialogInterface.dismiss();
    }
}
