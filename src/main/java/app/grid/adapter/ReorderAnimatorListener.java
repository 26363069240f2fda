/*
 * Animator listener that brackets a grid reorder animation. On start it sets the grid's animating
 * flag and refreshes its state. On end it clears the flag, refreshes again and passes the view
 * from the old position to onReorderAnimationEnd.
 */
package app.grid.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fentario.lovevideomaker.slideshow.video_maker.dynamicgrid.DynamicGridView;

public class ReorderAnimatorListener extends AnimatorListenerAdapter {

    public final DynamicGridView gridView;
    public final View view;

    public ReorderAnimatorListener(DynamicGridView dgv, View actualViewAtOldPosition) {
        gridView = dgv;
        view = actualViewAtOldPosition;
    }

    public void onAnimationEnd(Animator animator) {
        gridView.animating = false;
        gridView.refreshState();
        gridView.onReorderAnimationEnd(view);
    }

    public void onAnimationStart(Animator animator) {
        gridView.animating = true;
        gridView.refreshState();
    }
}
