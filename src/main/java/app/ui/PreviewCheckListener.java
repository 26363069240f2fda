/*
 * Close button handler for the preview dialog: when its check box is ticked, it saves false under
 * is_checked with a synchronous commit, and it dismisses the dialog in every case.
 */
package app.ui;

import android.view.View;

import com.fentario.lovevideomaker.masking_class;

public class PreviewCheckListener implements View.OnClickListener {
    public final masking_class owner;
    public PreviewCheckListener(masking_class colorClipFragment) {
        owner = colorClipFragment;
    }
    @Override
    public void onClick(View view) {
        if (this.owner.previewCheckBox.isChecked()) {
            this.owner.prefsEditor.putBoolean("is_checked", false);
            this.owner.prefsEditor.commit();
        }
        this.owner.previewDialog.dismiss();
    }
}
