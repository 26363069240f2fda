/*
 * Removes one picture from the grid of GridBitmaps_Activity2. A click plays the bounce animation
 * on the clicked view, and half a second later the item at the stored position is taken out of
 * imageItems. imagePaths and imagePathList are then rebuilt from what remains, in the same order,
 * and a new adapter is set on the grid.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.activity.GridBitmaps_Activity2;

import java.util.Collections;

public class RemoveItemClickListener implements View.OnClickListener {
    public final GridBitmaps_Activity2.GridAdapter.ViewHolder holder;
    /**
     * Index into imageItems, fixed when the listener is made.
     */
    public final int position;

    public RemoveItemClickListener(GridBitmaps_Activity2.GridAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(this.holder.adapter.activity, R.anim.bounce);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation2) {
            }

            @Override
            public void onAnimationRepeat(Animation animation2) {
            }

            @Override
            public void onAnimationEnd(Animation animation2) {
            }
        });
        v.startAnimation(animation);
        try {
            // The no-argument Handler uses the current thread's looper, so the removal runs on the
            // UI thread that handled the click, 500 ms after the animation started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GridBitmaps_Activity2 activity = RemoveItemClickListener.this.holder.adapter.activity;
                    int position = RemoveItemClickListener.this.position;
                    // Out-of-range positions are skipped: with 3 items left, position 3 or higher
                    // does nothing.
                    if (position < activity.imageItems.size()) {
                        activity.imageItems.remove(position);
                        activity.imagePaths = new String[activity.imageItems.size()];
                        for (int i = 0; i < activity.imageItems.size(); i++) {
                            activity.imagePaths[i] = activity.imageItems.get(i).path;
                        }
                        activity.imagePathList.clear();
                        Collections.addAll(activity.imagePathList, activity.imagePaths);
                        // A fresh adapter is set so the grid shows the new list, and Done copies
                        // the paths from it.
                        GridBitmaps_Activity2.GridAdapter gridAdapter = activity.new GridAdapter(activity, activity.imagePathList, 3, activity);
                        activity.adapter = gridAdapter;
                        activity.gridView.setAdapter(gridAdapter);
                    }
                }
            }, 500L);
        } catch (Exception e) {
            // Only exceptions thrown while scheduling reach this catch; errors inside the delayed
            // run are not caught here.
            this.holder.adapter.activity.finish();
        }
    }
}
