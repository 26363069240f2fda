/*
 * Callback whose onFinished opens MusicActivity for a result under request code 101, so the reply
 * comes back to the preview activity's onActivityResult with that code.
 */
package app.listeners;

import android.content.Intent;

import ads.state.FinishCallback;

import com.fentario.lovevideomaker.MusicActivity;
import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import java.util.Objects;

public final class OpenMusicAction implements FinishCallback {
    public final Video_preview_activity activity;

    public OpenMusicAction(Video_preview_activity video_preview_activity) {
        this.activity = video_preview_activity;
    }

    @Override
    public final void onFinished() {
        // Throws before any intent is built if no activity was given.
        Objects.requireNonNull(activity);
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), MusicActivity.class), 101);
    }
}
