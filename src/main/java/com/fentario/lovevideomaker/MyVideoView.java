/*
 * Video view that mirrors playback onto the player screen's controls. Each start or pause first
 * runs the normal VideoView behaviour. Then, when a listener is registered, it swaps the
 * play/pause button icon, fades the button in, and starts or stops that screen's progress updates.
 * A registered listener that isn't a VideoPlayActivity makes start and pause throw
 * ClassCastException, since both cast it to reach the activity's handler, progress runnable and
 * button.
 */
package com.fentario.lovevideomaker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.VideoView;

import com.fentario.lovevideomaker.slideshow.activity.VideoPlayActivity;

public class MyVideoView extends VideoView {
    /**
     * Null until setOnPlayPauseListner is called; while it is null, start and pause behave like a
     * plain VideoView.
     */
    public OnPlayPauseListener listener;

    // Implemented by VideoPlayActivity, which is updated directly on play and pause.
    public interface OnPlayPauseListener {
    }

    @Override
    public void pause() {
        super.pause();
        OnPlayPauseListener onPlayPauseListener = this.listener;
        if (onPlayPauseListener != null) {
            VideoPlayActivity videoPlayActivity = (VideoPlayActivity) onPlayPauseListener;
            if (videoPlayActivity.handler != null && videoPlayActivity.progressRunnable != null) {
                // Stops further progress ticks while paused; start resumes them through
                // startProgressUpdates.
                videoPlayActivity.handler.removeCallbacks(videoPlayActivity.progressRunnable);
            }
            videoPlayActivity.playPauseButton.setImageResource(R.drawable.ic_play_button);
            // A 500 ms fade from transparent to opaque; fillAfter keeps the button opaque once the
            // fade ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            videoPlayActivity.playPauseButton.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(videoPlayActivity.new PlayButtonShowListener());
        }
    }

    @Override
    public void start() {
        super.start();
        OnPlayPauseListener onPlayPauseListener = this.listener;
        if (onPlayPauseListener != null) {
            VideoPlayActivity videoPlayActivity = (VideoPlayActivity) onPlayPauseListener;
            // Progress updates restart here, matching the removeCallbacks in pause.
            videoPlayActivity.startProgressUpdates();
            videoPlayActivity.playPauseButton.setImageResource(R.drawable.ic_round_pause);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            videoPlayActivity.playPauseButton.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(videoPlayActivity.new PlayButtonRevealListener());
        }
    }

    public MyVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setOnPlayPauseListner(OnPlayPauseListener onPlayPauseListener) {
        this.listener = onPlayPauseListener;
    }
}
