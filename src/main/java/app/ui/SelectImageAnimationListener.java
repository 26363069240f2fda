/*
 * Animation listener that asks the user to pick an image for LoveVideoSelection once the animation
 * ends.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.animation.Animation;

import androidx.activity.ComponentActivity;

import com.fentario.lovevideomaker.LoveVideoSelection;

import java.util.Objects;

public class SelectImageAnimationListener implements Animation.AnimationListener {
    public final LoveVideoSelection selection;

    @Override
    public void onAnimationEnd(Animation animation) {
        Bitmap bitmap = LoveVideoSelection.selectedBitmap;
        Objects.requireNonNull(selection);
        try {
            // ACTION_PICK on external image content opens a gallery picker; if no app handles it,
            // the start throws and the catch falls back to a chooser.
            selection.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 789);
        } catch (Exception e) {
            // Fall back to a content chooser if the pick intent fails
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Uses the same request code, 789, as the first attempt, so the result is matched the
            // same way whichever intent ran.
            selection.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 789);
        }
    }

    /**
     * Nothing happens on repeat; only the end of the animation triggers the picker.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Nothing happens on start.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }
    public SelectImageAnimationListener(LoveVideoSelection selection) {
        this.selection = selection;
    }
}
