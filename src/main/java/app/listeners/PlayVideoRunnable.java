/*
 * Hands a finished video file to the player: stores it on the preview activity, starts
 * VideoPlayActivity with the file's absolute path in EXTRA_TEXT, then finishes the preview
 * activity.
 */
package app.listeners;

import android.content.Intent;

import com.fentario.lovevideomaker.slideshow.activity.VideoPlayActivity;
import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import java.io.File;

public class PlayVideoRunnable implements Runnable {
    public final Video_preview_activity activity;
    public final File file;

    public PlayVideoRunnable(Video_preview_activity video_preview_activity, File file) {
        this.activity = video_preview_activity;
        this.file = file;
    }

    @Override
    public void run() {
        // Must come first, because the path put into the intent is read back from
        // activity.videoFile.
        this.activity.videoFile = this.file;
        Intent intent = new Intent(this.activity, VideoPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, this.activity.videoFile.getAbsolutePath());
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
