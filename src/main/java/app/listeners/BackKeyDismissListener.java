/*
 * Key listener for a dialog that closes it on the back key and consumes every key event.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public static final BackKeyDismissListener INSTANCE = new BackKeyDismissListener();

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; returning true for the other keys as well keeps
        // them from the dialog's own key handling.
        if (i == 4) {
            dialogInterface.dismiss();
            return true;
        }
        return true;
    }
}
