package app.videolist;

import android.content.Intent;
import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.VideoPlayActivity;

import java.util.Objects;

/**
 * Opens the tapped file in VideoPlayActivity. The index i is used directly on the fragment's
 * videoPaths, so it must be a valid position there.
 */
public final class VideoClickListener implements RecyclerTouchListener.OnItemClickListener {
    public final VideoListFragment fragment;

    @Override
    public final void onItemClick(View view, int position) {
        VideoListFragment f = this.fragment;
        Objects.requireNonNull(f);
        Intent intent = new Intent(f.getActivity(), VideoPlayActivity.class);
        intent.putExtra("number", 2);
        intent.putExtra(Intent.EXTRA_TEXT, f.videoPaths.get(position));
        f.startActivityForResult(intent, 212);
    }

    public VideoClickListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }
}
