/*
 * Click handler for one ringtone row's play button, driving playback through the adapter's shared
 * player fields. A tap on another row while playing replaces the player, and a tap with no player
 * creates one. Any other tap releases the current player. The code after the branches records the
 * row as playing, sets a completion listener and flips the row's state.
 */
package app.ringtone.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import ads.media.RingtoneInfo;

import java.io.IOException;
import java.util.Objects;

public class PlayClickListener implements View.OnClickListener {

    public final RingtoneListAdapter adapter;
    public final int position;

    public PlayClickListener(RingtoneListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A different row is tapped while one plays: the old player is released and a looping
        // player is created for this row's path.
        if (adapter.playing && position != adapter.playingPosition && adapter.currentPlayer != null) {
            adapter.currentPlayer.release();
            adapter.currentPlayer = null;

            Uri parse = Uri.parse(adapter.visibleItems.get(position).path);

            adapter.currentPlayer = MediaPlayer.create(adapter.context, parse);
            if (adapter.currentPlayer != null) {
                adapter.currentPlayer.setLooping(true);
            }
            // Returns early unless prepare() throws
            try {
                if (adapter.currentPlayer != null) {
                    adapter.currentPlayer.prepare();
                }
                return;
            } catch (IllegalStateException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Starts the new player only when this row is not marked playing; playStates is read
            // here before the toggle below flips it.
            if (!adapter.playStates.get(position) && adapter.currentPlayer != null) {
                adapter.currentPlayer.start();
            }
        } else if (adapter.currentPlayer == null) {

            Uri parse = Uri.parse(adapter.visibleItems.get(position).path);

            adapter.currentPlayer = MediaPlayer.create(adapter.context, parse);
            if (adapter.currentPlayer != null) {
                adapter.currentPlayer.setLooping(true);
            }
            try {
                if (adapter.currentPlayer != null) {
                    adapter.currentPlayer.prepare();
                }
                return;
            } catch (IllegalStateException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!adapter.playStates.get(position) && adapter.currentPlayer != null) {
                adapter.currentPlayer.start();
            }
        } else {
            // Reached when a player exists and either this is the playing row or playing is false;
            // the player is released and the toggle below flips this row's state.
            adapter.currentPlayer.release();
            adapter.currentPlayer = null;
        }
        adapter.playing = true;
        adapter.playingPosition = position;
        // The listener goes on previewPlayer, not currentPlayer, and on completion flips this
        // row's state through PlayCompletionListener.
        adapter.previewPlayer.setOnCompletionListener(new PlayCompletionListener(this));
        if (!adapter.playStates.get(position)) {
            RingtoneInfo ringtoneInfo = adapter.visibleItems.get(position);
            Objects.requireNonNull(ringtoneInfo);
        }
        // Flips the row between pause and play icons; togglePlayState clears every other row's
        // state first.
        adapter.togglePlayState(position);
    }
}
