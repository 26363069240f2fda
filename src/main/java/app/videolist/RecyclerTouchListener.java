package app.videolist;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns single taps on RecyclerView children into item clicks carrying the adapter position. It
 * never claims the touch stream.
 */
public class RecyclerTouchListener implements RecyclerView.p {
    public GestureDetector gestureDetector;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    @Override
    public void c(boolean z) {
    }

    @Override
    public boolean a(RecyclerView recyclerView, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        View child = null;
        // Find the topmost child under the touch point, taking translation into account
        for (int i = recyclerView.p.e() - 1; i >= 0; i--) {
            View candidate = recyclerView.p.d(i);
            float translationX = candidate.getTranslationX();
            float translationY = candidate.getTranslationY();
            // Both edges are inclusive. Children are checked from last to first, so the later
            // child wins on a shared edge.
            if (x >= candidate.getLeft() + translationX && x <= candidate.getRight() + translationX
                    && y >= candidate.getTop() + translationY && y <= candidate.getBottom() + translationY) {
                child = candidate;
                break;
            }
        }
        // The gesture detector only sees events that land on a child and arrive while a listener
        // is set.
        if (child != null && this.listener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
            OnItemClickListener onItemClickListener = this.listener;
            RecyclerView.a0 holder = RecyclerView.J(child);
            // -1 is passed when the child has no view holder.
            onItemClickListener.onItemClick(child, holder != null ? holder.e() : -1);
        }
        // Returning false leaves scrolling and other touch handling to the RecyclerView.
        return false;
    }

    @Override
    public void b(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public RecyclerTouchListener(Context context, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }
        });
    }
}
