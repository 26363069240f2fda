/*
 * Fragment that shows the files in MediaUtils.creationsDir as a two-column grid and opens
 * VideoPlayActivity for a tapped entry. onCreateView inflates the layout, registers the tap
 * listener and starts LoadSlidesTask. That task does no background work; its onPostExecute, on the
 * main thread, refills videoPaths, shows the empty view and a toast if nothing was found, and
 * installs a new adapter. videoPaths is shared by the loader, which fills it, and the tap handler,
 * which reads it by grid position. A result code of 212 with "deleted" set triggers a reload.
 */
package app.videolist;

import androidx.fragment.app.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.activity.VideoPlayActivity;

import app.ui.MediaUtils;
import app.ui.VideoThumbAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class SlideshowListFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Absolute paths in the order listFiles returned them; grid position i shows videoPaths.get(i)
     * because the adapter is built from this list.
     */
    public ArrayList<String> videoPaths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.pip_fragment, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.emptyView = (ImageView) view.findViewById(R.id.no_images);
        // Uses the same extras and the number 212 as VideoClickListener. The position must be a
        // valid position in videoPaths.
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SlideshowListFragment.this.getActivity(), VideoPlayActivity.class);
                intent.putExtra("number", 2);
                intent.putExtra(Intent.EXTRA_TEXT, SlideshowListFragment.this.videoPaths.get(position));
                SlideshowListFragment.this.startActivityForResult(intent, 212);
            }
        }));
        // A fresh task is started each time the view is created.
        new LoadSlidesTask().execute();
        return view;
    }

    /**
     * doInBackground does nothing, so the folder listing in onPostExecute runs on the main thread.
     */
    public class LoadSlidesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Cleared first so a reload after a deletion does not append duplicates.
            SlideshowListFragment.this.videoPaths.clear();
            SlideshowListFragment slideshowListFragment = SlideshowListFragment.this;
            Objects.requireNonNull(slideshowListFragment);

            File directory = MediaUtils.creationsDir;

            // A missing folder, or a path that is not a directory, leaves the list empty and leads
            // to the empty-view branch.
            if (directory.isDirectory()) {
                File[] listFiles = directory.listFiles();
                // listFiles gives null when the folder cannot be read.
                if (listFiles != null) {
                    // Every entry is added, whatever its type, including any subfolders.
                    for (File file : listFiles) {
                        slideshowListFragment.videoPaths.add(file.getAbsolutePath());
                    }
                }
            }

            // Zero files found shows the placeholder image and a short toast; the grid is still
            // set up with the empty list.
            if (slideshowListFragment.videoPaths.size() == 0) {
                slideshowListFragment.emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(slideshowListFragment.getActivity(), "No Saved Videos", Toast.LENGTH_SHORT).show();
            }

            SlideshowListFragment videoListFragment2 = SlideshowListFragment.this;
            // A new adapter is created on every load, over the same videoPaths list object.
            VideoThumbAdapter videoThumbAdapter = new VideoThumbAdapter(videoListFragment2.getActivity(), videoListFragment2.videoPaths);
            // 2 is the column count.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(videoListFragment2.getActivity(), 2);
            videoListFragment2.recyclerView.setLayoutManager(gridLayoutManager);
            videoListFragment2.recyclerView.setAdapter(videoThumbAdapter);
            super.onPostExecute(result);
        }
    }

    /**
     * Placeholder image shown when the folder holds no files.
     */
    public ImageView emptyView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The check is on the result code, not the request code: the player must return 212 with
        // "deleted" true for the list to be reloaded.
        if (resultCode == 212 && intent != null && intent.getBooleanExtra("deleted", false)) {
            new LoadSlidesTask().execute();
        }
    }
}
