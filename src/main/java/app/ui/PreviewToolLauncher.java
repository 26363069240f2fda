/*
 * FinishCallback that opens an editor chosen by the preview's pendingMode: mode 2 starts
 * Select_Sticker with request code 333, mode 3 starts Text_Activity2 with 304, any other mode does
 * nothing.
 */
package app.ui;

import android.content.Intent;

import ads.state.FinishCallback;
import com.fentario.lovevideomaker.LoveVideoPreview;
import com.fentario.lovevideomaker.Select_Sticker;
import com.fentario.lovevideomaker.Text_Activity2;

public final class PreviewToolLauncher implements FinishCallback {
    public final LoveVideoPreview preview;

    public PreviewToolLauncher(LoveVideoPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onFinished() {
        switch (preview.pendingMode) {
            case 2:
                Intent intent = new Intent(preview.getApplicationContext(), Select_Sticker.class);
                preview.startActivityForResult(intent, 333);
                return;
            case 3:
                intent = new Intent(preview.getApplicationContext(), Text_Activity2.class);
                preview.startActivityForResult(intent, 304);
                // Case 3 falls into the empty default, so it ends like the return above.
                default:
        }
    }
}
