/*
 * Turns single taps on RecyclerView items into onItemClick calls with the item's adapter position.
 * Every intercepted event is fed to a GestureDetector. When the detector reports a tap and a child
 * lies under the point, the listener is called. Intercept always returns false, so events still
 * reach the children and scrolling is unaffected.
 */
package app.videolist;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public GestureDetector gestureDetector;
    public OnItemClickListener listener;

    /**
     * Receives the tapped child view and its adapter position, which can be -1.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // The topmost child under the touch point, taking translation into account
        View child = recyclerView.findChildViewUnder(x, y);
        // The detector returns true only for the up event that completes a single tap, so drags do
        // not trigger a click.
        if (child != null && this.listener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            // getAdapterPosition gives -1 (NO_POSITION) when the holder's position is not yet
            // known, and -1 is also passed when no holder is found.
            listener.onItemClick(child, holder != null ? holder.getAdapterPosition() : -1);
        }
        // Returning false means this listener never takes over the gesture, so onTouchEvent below
        // is not called for it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public RecyclerTouchListener(Context context, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        // Only onSingleTapUp is overridden, returning true so the detector reports finished taps.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }
        });
    }
}
