/*
 * Task that stores the finished file on the preview, opens the video player with the file's
 * absolute path as EXTRA_TEXT, and then finishes the preview.
 */
package app.ui;

import android.content.Intent;

import com.fentario.lovevideomaker.LoveVideoPreview;
import com.fentario.lovevideomaker.slideshow.activity.VideoPlayActivity;

import java.io.File;

public class PlayVideoRunnable implements Runnable {
    public final LoveVideoPreview preview;
    public final File file;

    public PlayVideoRunnable(LoveVideoPreview preview, File file) {
        this.preview = preview;
        this.file = file;
    }

    @Override
    public void run() {
        // Set first, because the path for the intent is read back from this field.
        this.preview.outputFile = this.file;
        Intent intent = new Intent(this.preview.getApplicationContext(), VideoPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, this.preview.outputFile.getAbsolutePath());
        this.preview.startActivity(intent);
        this.preview.finish();
    }
}
