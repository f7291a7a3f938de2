/*
 * Passes both RecyclerView scroll callbacks, state changes and scroll deltas, on to the listener
 * held in the owning NestedRecyclerView's onScrollListener field. The field is read on every call,
 * so setting or clearing it takes effect at once, and while it is null each callback does nothing
 * beyond the base class.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ForwardingScrollListener extends RecyclerView.OnScrollListener {
    final NestedRecyclerView owner;

    ForwardingScrollListener(NestedRecyclerView nestedRecyclerView) {
        owner = nestedRecyclerView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        if (owner.onScrollListener != null) {
            owner.onScrollListener.onScrollStateChanged(recyclerView, state);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (owner.onScrollListener != null) {
            owner.onScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
