/*
 * Finish callback that opens GridBitmaps_Activity2. It passes the picked paths, stored statically
 * on PhotoPickerActivity, under the extra "values". PlaybackEndListener runs it through the
 * activity's callbackRunner once at least three images are picked.
 */
package app.photopicker;

import android.content.Intent;

import com.fentario.lovevideomaker.slideshow.activity.GridBitmaps_Activity2;
import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

import java.util.Objects;

import ads.state.FinishCallback;

public final class GridStartAction implements FinishCallback {
    public final PlaybackEndListener listener;

    @Override
    public final void onFinished() {
        Objects.requireNonNull(listener);

        Intent intent = new Intent(listener.activity.getApplicationContext(), GridBitmaps_Activity2.class);
        intent.putExtra("values", PhotoPickerActivity.selectedPaths);
        listener.activity.startActivity(intent);
    }

    public GridStartAction(PlaybackEndListener listener) {
        this.listener = listener;
    }
}
