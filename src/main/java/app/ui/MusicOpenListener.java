/*
 * Once the awaited step reports it has finished, opens MusicActivity from the preview screen for a
 * result.
 */
package app.ui;

import android.content.Intent;

import com.fentario.lovevideomaker.LoveVideoPreview;
import com.fentario.lovevideomaker.MusicActivity;

import ads.state.FinishCallback;

import java.util.Objects;

public final class MusicOpenListener implements FinishCallback {
    public final LoveVideoPreview activity;

    public MusicOpenListener(LoveVideoPreview loveVideoPreview) {
        this.activity = loveVideoPreview;
    }

    @Override
    public final void onFinished() {
        Objects.requireNonNull(activity);
        // The result returns to the preview's onActivityResult, tagged with request code 101.
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), MusicActivity.class), 101);
    }
}
