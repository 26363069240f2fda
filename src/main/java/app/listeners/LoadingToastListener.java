/*
 * Answers a click with a short toast asking the user to wait while loading goes on; it changes no
 * state, so repeated clicks only repeat the toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

public class LoadingToastListener implements View.OnClickListener {
    public final Video_preview_activity activity;

    public LoadingToastListener(Video_preview_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.activity.context, "it is loading please wait few seconds.", Toast.LENGTH_SHORT).show();
    }
}
