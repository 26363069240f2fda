/*
 * Runs after an interstitial ends and opens the screen chosen by pendingFrames: 2 starts
 * Text_Activity2 with request code 1101, and 3 starts Select_Sticker with 333. Replies come back
 * to the preview activity's onActivityResult under those codes.
 */
package app.listeners;

import android.content.Intent;

import ads.state.FinishCallback;

import com.fentario.lovevideomaker.Select_Sticker;
import com.fentario.lovevideomaker.Text_Activity2;
import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public final class StickerTextLauncher implements FinishCallback {
    public final Video_preview_activity activity;

    public StickerTextLauncher(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onFinished() {
        int mode = activity.pendingFrames;
        Intent intent;
        int requestCode;
        switch (mode) {
            case 2:
                intent = new Intent(activity.getApplicationContext(), Text_Activity2.class);
                requestCode = 1101;
                break;
            case 3:
                intent = new Intent(activity.getApplicationContext(), Select_Sticker.class);
                requestCode = 333;
                break;
            // Any other value, such as the 4 set by ResetAndStartListener, opens nothing.
            default:
                return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
