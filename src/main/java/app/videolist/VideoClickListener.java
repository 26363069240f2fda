/*
 * Tap callback for VideoListFragment. It opens VideoPlayActivity for the tapped path, passing
 * "number" 2 and the path as EXTRA_TEXT. It starts the activity for a result with request code
 * 212, so the fragment's onActivityResult can reload after a deletion.
 */
package app.videolist;

import android.content.Intent;
import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.VideoPlayActivity;

import java.util.Objects;

public final class VideoClickListener implements RecyclerTouchListener.OnItemClickListener {
    public final VideoListFragment fragment;

    @Override
    public final void onItemClick(View view, int position) {
        Objects.requireNonNull(fragment);
        Intent intent = new Intent(fragment.getActivity(), VideoPlayActivity.class);
        intent.putExtra("number", 2);
        // position must index fragment.videoPaths; -1 or an out-of-range value makes get throw.
        intent.putExtra(Intent.EXTRA_TEXT, fragment.videoPaths.get(position));
        fragment.startActivityForResult(intent, 212);
    }

    public VideoClickListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }
}
