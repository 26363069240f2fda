/*
 * On a click, plays the bounce animation on a stored image view rather than on the clicked view,
 * then gives the same activity to DeleteDialogAnimationListener to receive that animation's
 * callbacks.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.activity.VideoPlayActivity;

public final class BounceAnimClickListener implements View.OnClickListener {
    public final VideoPlayActivity activity;
    public final ImageView imageView;

    public BounceAnimClickListener(VideoPlayActivity videoPlayActivity, ImageView imageView) {
        this.activity = videoPlayActivity;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        Animation loadAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bounce_anim);
        imageView.startAnimation(loadAnimation);
        // A new listener is made on every click, so each run of the animation gets its own.
        loadAnimation.setAnimationListener(new DeleteDialogAnimationListener(activity));
    }
}
