/*
 * Drag reordering for the grid. startDragAtPosition sets dragPosition and hoverPosition, and that
 * hands touches from GridView to the drag code in onTouchEvent. Finger moves keep hoverPosition on
 * the last real cell under the finger. Lifting the finger or a cancel calls drop, which clears
 * both positions, asks a Reorderable adapter to reorder, slides the destination cell into place,
 * undims the cells and tells the drop listener. stopEditMode ends the drag without a reorder or a
 * drop callback.
 */
package com.fentario.lovevideomaker.slideshow.video_maker.dynamicgrid;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ListAdapter;

import app.grid.adapter.ReorderAnimatorListener;
import app.grid.adapter.Reorderable;

/**
 * The slideshow grid: a long press starts edit mode and drags the item under the finger; lifting
 * it over another cell moves it there through the adapter's {@link Reorderable#reorder}.
 */
public class DynamicGridView extends GridView {
    /**
     * Cleared by stopEditMode along with the drag state.
     */
    public boolean editMode;
    public boolean editModeEnabled = true;
    public boolean animateInEditMode = true;
    /**
     * Read only by refreshState, which disables the grid while this is true.
     */
    public boolean animating;
    public Activity activity;
    public OnEditModeChangeListener editModeChangeListener;
    public GridInterface gridInterface;
    public OnDragListener dragListener;
    public OnDropListener dropListener;
    /**
     * Adapter position of the dragged item. INVALID_POSITION means no drag is running, and
     * onTouchEvent then passes every event to GridView.
     */
    public int dragPosition = INVALID_POSITION;
    /**
     * The last real cell the finger was over. It starts at dragPosition, so lifting the finger
     * over a gap before any move drops the item where it began.
     */
    public int hoverPosition = INVALID_POSITION;

    /** The screen that hosts the grid. */
    public interface GridInterface {
    }

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean inEditMode);
    }

    /**
     * Both callbacks have empty defaults, so a listener implements only the one it needs.
     */
    public interface OnDragListener {
        default void onDragStarted(int position) {
        }

        /**
         * oldPosition is the previous hover cell, not the drag origin.
         */
        default void onDragPositionsChanged(int oldPosition, int newPosition) {
        }
    }

    public interface OnDropListener {
        default void onActionDrop() {
        }
    }

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cells that leave with the old adapter stop wobbling first: a cell removed while its
     * animation runs would otherwise stay drawn until the endless animation ends.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        super.setAdapter(adapter);
    }

    public void setInterface(GridInterface gridInterface) {
        this.gridInterface = gridInterface;
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        this.dropListener = listener;
    }

    /**
     * The position is an adapter position, and getChildAt takes a child index. For example,
     * position 12 with first visible position 8 is child 4. A cell scrolled off screen gives null
     * and is not dimmed, but the drag still starts.
     */
    public void startDragAtPosition(int position) {
        dragPosition = position;
        hoverPosition = position;
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view != null) {
            view.setAlpha(0.5f);
        }
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    /** Wobbles every visible cell while the grid is in edit mode. */
    public void startEditAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            // The pivot at half width and half height rocks each cell about its centre from -2 to
            // 2 degrees. Each swing takes 120 ms and the motion reverses forever, until
            // clearAnimation runs in stopEditMode or setAdapter.
            RotateAnimation wobble = new RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            wobble.setDuration(120);
            wobble.setRepeatMode(Animation.REVERSE);
            wobble.setRepeatCount(Animation.INFINITE);
            getChildAt(i).startAnimation(wobble);
        }
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        // Lets parent views intercept touches again.
        requestDisallowInterceptTouchEvent(false);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
            getChildAt(i).setAlpha(1f);
        }
        if (editModeChangeListener != null) {
            editModeChangeListener.onEditModeChanged(false);
        }
    }

    /** Touches are ignored while a reorder animation runs. */
    public void refreshState() {
        setEnabled(!animating);
    }

    public void onReorderAnimationEnd(View view) {
        view.setAlpha(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        // Gives INVALID_POSITION for gaps and for points outside any cell.
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves over gaps keep the last hover, and the listener hears each change of cell
                // once.
                if (position != INVALID_POSITION && position != hoverPosition) {
                    if (dragListener != null) {
                        dragListener.onDragPositionsChanged(hoverPosition, position);
                    }
                    hoverPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger over a gap drops at the last hovered cell.
                drop(position == INVALID_POSITION ? hoverPosition : position);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The target equals the origin, so no reorder runs and only the clean-up below
                // happens.
                drop(dragPosition);
                return true;
            default:
                // All other actions are consumed, so GridView neither scrolls nor clicks during a
                // drag.
                return true;
        }
    }

    private void drop(int target) {
        int from = dragPosition;
        // Cleared first, so touches after the drop go back to GridView.
        dragPosition = INVALID_POSITION;
        hoverPosition = INVALID_POSITION;
        if (target != INVALID_POSITION && target != from && getAdapter() instanceof Reorderable) {
            // Both cells are looked up before the adapter changes, so their boxes are still those
            // of the old order.
            View moved = getChildAt(from - getFirstVisiblePosition());
            View destination = getChildAt(target - getFirstVisiblePosition());
            ((Reorderable) getAdapter()).reorder(from, target);
            if (moved != null && destination != null) {
                AnimatorSet slide = new AnimatorSet();
                // The destination starts shifted by the gap between the two cells and slides back
                // to its own place. For example, with moved.left 0 and destination.left 200, it
                // starts at translationX -200, where the dragged cell was, and moves to 0.
                slide.playTogether(ObjectAnimator.ofFloat(destination, View.TRANSLATION_X, moved.getLeft() - destination.getLeft(), 0f),
                        ObjectAnimator.ofFloat(destination, View.TRANSLATION_Y, moved.getTop() - destination.getTop(), 0f));
                slide.addListener(new ReorderAnimatorListener(this, destination));
                slide.start();
            }
        }
        // Undoes the 0.5 dimming on every visible cell, whether or not a reorder happened.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
        if (dropListener != null) {
            dropListener.onActionDrop();
        }
    }
}
