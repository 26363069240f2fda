/*
 * Shared dialog button handler that dismisses the dialog it is attached to, without cancelling it
 * or changing any preview state.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.fentario.lovevideomaker.LoveVideoPreview;

public final class NoOpDismissListener implements DialogInterface.OnClickListener {
    public static final NoOpDismissListener instance = new NoOpDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bitmap bitmap = LoveVideoPreview.overlayBitmap;
        dialog.dismiss();
    }
}
