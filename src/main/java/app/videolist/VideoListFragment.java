/*
 * Fragment that lists the files in MediaUtils.videoDir as a two-column grid. Taps are handled by a
 * VideoClickListener, which opens the player. onCreateView starts LoadVideosTask, whose
 * onPostExecute, on the main thread, refills videoPaths, stores the raw listing in videoFiles,
 * toggles the empty view and installs a new adapter. A result code of 212 with "deleted" true
 * reloads the list.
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

import app.ui.MediaUtils;
import app.ui.VideoThumbAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class VideoListFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Last array from listFiles: null if the folder could not be read, and left unchanged when the
     * path is not a directory.
     */
    public File[] videoFiles;
    /**
     * Grid position i maps to videoPaths.get(i), which VideoClickListener relies on.
     */
    public ArrayList<String> videoPaths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.pip_fragment, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.emptyView = (ImageView) view.findViewById(R.id.no_images);
        // VideoClickListener reads videoPaths from this fragment by position.
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new VideoClickListener(this)));
        new LoadVideosTask().execute();
        return view;
    }

    /**
     * doInBackground returns at once, so all listing happens on the main thread in onPostExecute.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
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
            // Cleared first so a reload does not duplicate entries.
            VideoListFragment.this.videoPaths.clear();
            VideoListFragment videoListFragment = VideoListFragment.this;
            Objects.requireNonNull(videoListFragment);

            File directory = MediaUtils.videoDir;

            // A missing path, or one that is not a directory, leaves videoPaths empty.
            if (directory.isDirectory()) {
                File[] listFiles = directory.listFiles();
                videoListFragment.videoFiles = listFiles;
                // listFiles gives null when the folder cannot be read.
                if (listFiles != null) {
                    // Every entry is added, in listFiles order, whatever its file type.
                    for (File file : listFiles) {
                        videoListFragment.videoPaths.add(file.getAbsolutePath());
                    }
                }
            }
            // An empty folder shows the placeholder and a toast; the adapter is still set with the
            // empty list.
            if (videoListFragment.videoPaths.size() == 0) {
                videoListFragment.emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(videoListFragment.getActivity(), "No Saved Videos", Toast.LENGTH_SHORT).show();
            }

            VideoListFragment videoListFragment2 = VideoListFragment.this;
            // A new adapter over the same list object on every load.
            VideoThumbAdapter videoThumbAdapter = new VideoThumbAdapter(videoListFragment2.getActivity(), videoListFragment2.videoPaths);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(videoListFragment2.getActivity(), 2);
            videoListFragment2.recyclerView.setLayoutManager(gridLayoutManager);
            videoListFragment2.recyclerView.setAdapter(videoThumbAdapter);
            super.onPostExecute(result);
        }
    }

    public ImageView emptyView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads only when the player returns result code 212 and sets "deleted" to true.
        if (resultCode == 212 && intent != null && intent.getBooleanExtra("deleted", false)) {
            new LoadVideosTask().execute();
        }
    }

}
