/*
 * Keeps a separate empty view and this list in step. The observer is attached to whatever adapter
 * is set. On each full data-change notification it shows the empty view and hides the list when
 * the adapter has zero items, and does the reverse otherwise.
 */
package com.fentario.lovevideomaker.slideshow.video_maker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Only onChanged is overridden, so visibility follows setAdapter and full data-change
     * notifications.
     */
    public RecyclerView.AdapterDataObserver emptyViewObserver = new EmptyViewObserver();
    public View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the adapter being replaced, so it is registered once at a time.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.emptyViewObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.emptyViewObserver);
        }
        // Syncs visibility at once for the new adapter; with a null adapter or no empty view, both
        // views keep their current visibility.
        this.emptyViewObserver.onChanged();
    }

    // Shows the empty view instead of the list while the adapter has no items
    public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    EmptyRecyclerView.this.setVisibility(View.GONE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                EmptyRecyclerView.this.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setEmptyView(View view) {
        // Visibility is not refreshed here; it is applied on the next setAdapter or onChanged
        // call.
        this.emptyView = view;
    }
}
