/*
 * List adapter over ringtones that shows a title and a play or pause icon per row and holds the
 * shared playback state that PlayClickListener drives. sourceItems is the full list, and
 * visibleItems is the filtered list that rows, counts and clicks index. playStates marks at most
 * one visible position as on. Filtering rebuilds visibleItems and, if a player is sounding, first
 * stops it and flips that row's state.
 */
package app.ringtone.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentario.lovevideomaker.R;

import ads.media.RingtoneInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RingtoneListAdapter extends BaseAdapter {

    public Context context;
    public MediaPlayer currentPlayer;
    public boolean playing;
    /**
     * Visible index of the last tapped row; filter uses it to reset that row.
     */
    public int playingPosition = 0;
    public SparseBooleanArray playStates;
    public List<RingtoneInfo> sourceItems;
    public List<RingtoneInfo> visibleItems;
    /**
     * Player supplied by the caller; here only its completion listener is set, while sound plays
     * on currentPlayer.
     */
    public MediaPlayer previewPlayer;

    public RingtoneListAdapter(List<RingtoneInfo> ringtones, MediaPlayer mediaPlayer, Context context) {
        // sourceItems is the caller's list itself, while visibleItems is a separate copy, so
        // clearing it never empties the caller's list.
        sourceItems = ringtones;
        this.context = context;
        previewPlayer = mediaPlayer;
        playStates = new SparseBooleanArray();
        visibleItems = new ArrayList<>();
        visibleItems.addAll(ringtones);
    }

    /**
     * Releases and drops the current player, and returns every row to the play icon.
     */
    public void stopPlayback() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
        playStates.clear();
    }

    public List<RingtoneInfo> filter(String query) {
        // Only a player that is currently sounding is stopped; a paused one survives filtering.
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            currentPlayer.release();
            currentPlayer = null;
            previewPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    togglePlayState(playingPosition);
                }
            });
            if (!playStates.get(playingPosition)) {
                Objects.requireNonNull(visibleItems.get(playingPosition));
            }
            // Flipped before the rebuild, while playingPosition still indexes the old visible
            // list.
            togglePlayState(playingPosition);
        }
        // Case-insensitive substring match on displayName in the default locale, so query Bell
        // matches Doorbell Tone; an empty query restores every item.
        String lowerCase = query.toLowerCase(Locale.getDefault());
        visibleItems.clear();
        if (lowerCase.length() == 0) {
            visibleItems.addAll(sourceItems);
        } else {
            lowerCase.toCharArray();
            for (RingtoneInfo ringtoneInfo : sourceItems) {
                if (ringtoneInfo.displayName.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                    visibleItems.add(ringtoneInfo);
                }
            }
        }
        notifyDataSetChanged();
        return visibleItems;
    }

    public void togglePlayState(int position) {
        try {
            // With row 3 on, toggling 3 leaves no row on; toggling 5 clears row 3 and turns on 5.
            boolean currentState = !playStates.get(position);
            playStates.clear();
            if (currentState) {
                playStates.put(position, true);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public int getCount() {
        return visibleItems.size();
    }

    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    public long getItemId(int position) {
        // Ids are visible positions, so they change whenever the filter changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A row is inflated and its views cached in a ViewHolder tag only when no recycled view is
        // offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ringtone_list_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.playButton = (ImageView) convertView.findViewById(R.id.play_button);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.ringtone_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.playButton.setImageResource(playStates.get(position) ? R.drawable.pause : R.drawable.play);
        // A new listener is bound on each call so a recycled row acts on its current position.
        viewHolder.playButton.setOnClickListener(new PlayClickListener(this, position));
        viewHolder.titleView.setText(visibleItems.get(position).title);

        return convertView;
    }

    /**
     * Caches a row's play button and title between recycles.
     */
    public class ViewHolder {
        public ImageView playButton;
        public TextView titleView;
    }
}
