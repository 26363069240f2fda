/*
 * Completion callback that flips the play state of the row recorded in the click listener that
 * created it.
 */
package app.ringtone.adapter;

import android.media.MediaPlayer;

public class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

    public final PlayClickListener clickListener;

    public PlayCompletionListener(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        clickListener.adapter.togglePlayState(clickListener.position);
    }
}
