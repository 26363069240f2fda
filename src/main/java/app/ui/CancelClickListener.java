/*
 * Closes the clicked dialog through cancel(), which also runs its cancel listener; the one
 * stateless shared instance serves any dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.fentario.lovevideomaker.LoveVideoPreview;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener instance = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Bitmap bitmap = LoveVideoPreview.overlayBitmap;
        dialogInterface.cancel();
    }
}
