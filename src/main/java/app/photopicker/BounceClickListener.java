/*
 * Click handler for the done button. It plays the bounce animation on the activity's done button,
 * and when the animation ends, PlaybackEndListener checks the picks and moves on.
 */
package app.photopicker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

public final class BounceClickListener implements View.OnClickListener {
    public final PhotoPickerActivity activity;

    @Override
    public final void onClick(View view) {

        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bounce_anim);
        activity.doneButton.startAnimation(animation);
        animation.setAnimationListener(new PlaybackEndListener(activity));
    }

    public BounceClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }
}
