/*
 * Lets the user pick photos from the device by album for the slideshow. One GalleryAdapter,
 * created over the directories list, is shared by every album page; switching pages only changes
 * its selectedDirIndex. The adapter's selectedItems list is also handed to SelectedAdapter, so the
 * selected strip and the grid show the same picks. LoadImagesTask gets the launch extras and a
 * PhotosLoadedHandler and runs in the background. The done button's BounceClickListener,
 * CallbackRunner and the listener classes reach back into the activity through public fields.
 */
package com.fentario.lovevideomaker.slideshow.multi_imagepicker;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.R;
import com.google.android.material.tabs.TabLayout;

import ads.state.FinishCallback;
import app.photopicker.BounceClickListener;
import app.photopicker.GalleryAdapter;
import app.photopicker.ImageDirectory;
import app.photopicker.ItemRemoveCallback;
import app.photopicker.LoadImagesTask;
import app.photopicker.PhotosLoadedHandler;
import app.photopicker.SelectedAdapter;
import app.photopicker.SelectedItem;
import app.photopicker.SelectionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow's photo picker: the device's photos by album ("All" first, a tab each), picks
 * counted on each photo and listed in the selected strip; done opens the grid with them.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    /**
     * Static, so it keeps the last measured height across instances.
     */
    public static int screenHeight;
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Lowered by one for each pick removed through the strip.
     */
    public int selectedCount;
    public final List<ImageDirectory> directories = new ArrayList<>();
    /**
     * Holds the one adapter that every AlbumFragment reads when it builds its grid.
     */
    public GalleryView galleryView = new GalleryView();
    public GalleryAdapter photoAdapter;
    public SelectedAdapter selectedAdapter;
    public RecyclerView selectedRecyclerView;
    public View doneButton;
    public TextView countText;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Passes a callback to the application's interstitial helper.
     */
    public final CallbackRunner callbackRunner = new CallbackRunner();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        viewPager = findViewById(R.id.picker_pager);
        tabLayout = findViewById(R.id.picker_tabs);
        countText = findViewById(R.id.picker_count);
        doneButton = findViewById(R.id.picker_done);
        selectedRecyclerView = findViewById(R.id.picker_selected);

        photoAdapter = new GalleryAdapter(this, directories);
        photoAdapter.selectionCallback = new SelectionListener(this);
        galleryView.adapter = photoAdapter;
        // Shares photoAdapter.selectedItems rather than a copy, so a change made through either
        // adapter shows in both.
        selectedAdapter = new SelectedAdapter(this, photoAdapter.selectedItems);
        selectedAdapter.callback = new SelectedItemListener(this);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedRecyclerView.setAdapter(selectedAdapter);
        // The strip stays hidden until something is picked, and removeItem hides it again when the
        // last pick goes.
        selectedRecyclerView.setVisibility(View.INVISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page shares one adapter, so switching pages re-points that adapter at the
                // album for this position and refreshes it.
                photoAdapter.selectedDirIndex = position;
                photoAdapter.notifyDataSetChanged();
            }
        });
        doneButton.setOnClickListener(new BounceClickListener(this));
        // Called before the photos load, so the count reads 0 until picks are made.
        refreshSelection();
        Bundle extras = getIntent().getExtras();
        // An empty Bundle stands in when the intent has no extras, so the task never receives
        // null.
        new LoadImagesTask(this, extras != null ? extras : new Bundle(), new PhotosLoadedHandler(this)).execute(new String[0]);
    }

    /**
     * Shows how many photos are picked.
     */
    public void refreshSelection() {
        // Reads the adapter's count, so it must be called after every change to the picks.
        countText.setText(photoAdapter.getSelectedCount() + " selected");
    }

    /**
     * The gallery grid the album pages show.
     */
    public static class GalleryView {
        public GalleryAdapter adapter;
    }

    /**
     * Runs an action behind the interstitial.
     */
    public static class CallbackRunner {
        public void run(FinishCallback callback) {
            MyApplication.instance.adsUtils.showInterstitial(callback);
        }
    }

    public static class SelectionListener implements SelectionCallback {
        public final PhotoPickerActivity activity;

        public SelectionListener(PhotoPickerActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Removes a pick from the strip and lowers its photo's count.
     */
    public static class SelectedItemListener implements ItemRemoveCallback {
        public final PhotoPickerActivity activity;

        public SelectedItemListener(PhotoPickerActivity activity) {
            this.activity = activity;
        }

        /**
         * One photo can be picked more than once; removing a pick lowers its count by one, leaving
         * any other picks of the same photo. Both adapters are refreshed so the grid's count and
         * the strip agree.
         */
        public void removeItem(int position, SelectedItem item) {
            activity.photoAdapter.selectedItems.remove(item);
            item.item.count--;
            activity.selectedCount--;
            activity.photoAdapter.notifyDataSetChanged();
            activity.selectedAdapter.notifyDataSetChanged();
            activity.refreshSelection();
            if (activity.photoAdapter.selectedItems.isEmpty()) {
                activity.selectedRecyclerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * One page an album, each a grid over the shared gallery adapter.
     */
    public class DirectoryPagerAdapter extends FragmentPagerAdapter {
        public final List<ImageDirectory> pages;

        public DirectoryPagerAdapter(FragmentManager fragmentManager, List<ImageDirectory> pages) {
            super(fragmentManager);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            // Every page is the same argument-free fragment; which album it shows is decided by
            // selectedDirIndex, not by position.
            return new AlbumFragment();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).name;
        }
    }

    public static class AlbumFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The cast requires the fragment to be hosted by this activity.
            PhotoPickerActivity activity = (PhotoPickerActivity) getActivity();
            RecyclerView grid = new RecyclerView(activity);
            // Three columns; the adapter is the activity's shared one, not one per page.
            grid.setLayoutManager(new GridLayoutManager(activity, 3));
            grid.setAdapter(activity.galleryView.adapter);
            return grid;
        }
    }
}
