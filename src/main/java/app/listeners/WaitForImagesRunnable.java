/*
 * Polls every 50 ms on the given handler until MediaUtils.busy is false, then opens
 * Video_preview_activity, clears the loading flags and finishes the grid screen. While it waits,
 * isDirty makes the wait toast appear once, not on every pass.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.fentario.lovevideomaker.slideshow.activity.GridBitmaps_Activity2;
import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import app.ui.MediaUtils;

public class WaitForImagesRunnable implements Runnable {
    public final GridBitmaps_Activity2 activity;
    public final Handler handler;

    public WaitForImagesRunnable(GridBitmaps_Activity2 activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!MediaUtils.busy) {
            Intent intent = new Intent(this.activity.getApplicationContext(), Video_preview_activity.class);
            this.activity.startActivity(intent);
            this.activity.isDirty = false;
            this.activity.loadStarted = false;
            this.activity.finish();
            // Returning without reposting ends the polling.
            return;
        }
        if (!this.activity.isDirty) {
            this.activity.isDirty = true;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WaitForImagesRunnable.this.activity, "Your images loading , please wait", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Each pass reschedules itself: if loading ends 120 ms in, the passes at 0, 50 and 100 ms
        // wait and the one at 150 ms opens the preview.
        this.handler.postDelayed(this, 50L);
    }
}
