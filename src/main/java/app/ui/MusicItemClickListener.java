/*
 * When a song row is tapped, it records the position on the fragment and stops preview playback.
 * It then looks up the song's path, opens the editing screen with that path under the "music"
 * extra, and finishes the hosting MusicActivity.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ads.media.RingtoneInfo;

import com.fentario.lovevideomaker.MusicActivity;
import com.fentario.lovevideomaker.slideshow.activity.RingdroidEditActivity;

import java.util.List;

public class MusicItemClickListener implements AdapterView.OnItemClickListener {
    public final MusicActivity.StorageSongsFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.position = position;
        // Stopping the preview first keeps it from playing on after the screen changes.
        fragment.adapter.stopPlayback();

        List<RingtoneInfo> songList;
        songList = fragment.filteredSongs;
        // filteredSongs takes priority when it is set, so the position indexes the filtered list;
        // a null filter falls back to the full list.
        if (songList == null) {
            songList = fragment.songs;
        }
        String sPath =  songList.get(fragment.position).path;
        Intent intent = new Intent(fragment.getActivity(), RingdroidEditActivity.class);
        intent.putExtra("music", sPath);

        // The cast that follows assumes the fragment is hosted by a MusicActivity.
        fragment.startActivity(intent);

        ((MusicActivity) fragment.getActivity()).finish();
    }
    public MusicItemClickListener(MusicActivity.StorageSongsFragment fragment) {
        this.fragment = fragment;
    }
}
