/*
 * Receives the loaded directories and builds the activity's folder UI. It refills the activity's
 * directory list with them. It then sets a tab adapter over that same list on the ViewPager and
 * links the TabLayout to the pager with page-change syncing and white text colors.
 */
package app.photopicker;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;

public final class PhotosLoadedHandler implements DirectoriesCallback {
    public final PhotoPickerActivity activity;

    @Override
    public final void onDirectoriesLoaded(List directories) {
        // Clear plus addAll keeps the same list object instead of replacing it.
        activity.directories.clear();
        activity.directories.addAll(directories);

        List<ImageDirectory> list = activity.directories;

        // One styled TextView per directory, tagged with its index i, which ThumbnailClickListener
        // reads back as selectedDirIndex.
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(activity);
            // Width 100 px, height -1 (MATCH_PARENT); gravity 17 is Gravity.CENTER.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, -1);
            layoutParams.gravity = 17;
            layoutParams.setMargins(3, 4, 3, 4);
            textView.setBackgroundResource(R.drawable.recycler_text_background2);
            textView.setSingleLine();
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(16.0F);
            textView.setTag(i);
            textView.setGravity(17);
            textView.setText(list.get(i).name);
            textView.setOnClickListener(new ThumbnailClickListener(activity));
        }

        PhotoPickerActivity.DirectoryPagerAdapter directoryPagerAdapter = activity.new DirectoryPagerAdapter(
                activity.getSupportFragmentManager(), activity.directories);
        activity.viewPager.setAdapter(directoryPagerAdapter);

        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(
                activity.tabLayout);
        activity.viewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);
        // setupWithViewPager takes the tab titles from the pager adapter.
        activity.tabLayout.setupWithViewPager(activity.viewPager);
        TabLayout tabLayout = activity.tabLayout;
        int b2 = ContextCompat.getColor(activity.getApplicationContext(), R.color.white);
        int b3 = ContextCompat.getColor(activity.getBaseContext(), R.color.White);
        Objects.requireNonNull(tabLayout);
        tabLayout.setTabTextColors(b2, b3);
        // Hides the selected-tab indicator.
        activity.tabLayout.setSelectedTabIndicatorHeight(0);
    }

    public PhotosLoadedHandler(PhotoPickerActivity activity) {
        this.activity = activity;
    }
}
