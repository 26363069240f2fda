/*
 * Finish callback that opens the photo picker with fixed settings: not from home, classic
 * transition mode, six frames, image position 0 and tab index 1.
 */
package app.ui;

import android.content.Intent;

import ads.state.FinishCallback;

import com.fentario.lovevideomaker.MainLaunchPage;
import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

import java.util.Objects;

public final class PhotoPickerLauncher implements FinishCallback {
    public final MainLaunchPage activity;

    @Override
    public final void onFinished() {
        // Throws a NullPointerException before any intent is built if the handler was constructed
        // with a null activity.
        Objects.requireNonNull(activity);
        Intent pickerIntent = new Intent(activity.getApplicationContext(), PhotoPickerActivity.class);
        pickerIntent.putExtra("home", false);
        pickerIntent.putExtra("key_frame_type",  MediaUtils.TransitionMode.CLASSIC);
        pickerIntent.putExtra("no_of_frames", 6);
        pickerIntent.putExtra("key_image_pos", 0);
        pickerIntent.putExtra("key_tab_pos", 1);
        // Starting from the activity rather than the application context means no new-task flag is
        // needed.
        activity.startActivity(pickerIntent);
    }
    public PhotoPickerLauncher(MainLaunchPage act) {
        this.activity = act;
    }

}
