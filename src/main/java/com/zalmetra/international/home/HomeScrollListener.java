package com.zalmetra.international.home;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * Scroll hooks for the home list, which drive the module views, the back-to-top button and the
 * top bar.
 */
class HomeScrollListener extends RecyclerView.OnScrollListener {

    final DmnHomeCardFragment fragment;

    HomeScrollListener(DmnHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Nothing happens until the list exists. onScrolled uses it without this check.
        if (fragment.getRecyclerView() == null) {
            return;
        }
        fragment.dispatchModuleLifecycle(3);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.updateVideoPlayback();
        }
        fragment.floatCartView.updateAdState(newState);
    }

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstPosition = fragment.getRecyclerView().getFirstVisiblePosition();
        fragment.syncTabMenuState();
        // show the back-to-top button once the list is scrolled past the first items
        if (fragment.floatCartView.isShown()) {
            // Below position 12 the button hides, at exactly 12 it keeps its state, and past 12 it
            // shows. For example, first position 5 hides it unless the list is at its end.
            if (firstPosition <= 12 && (fragment.getRecyclerView().canScrollVertically(1) || firstPosition == 0)) {
                if (firstPosition < 12) {
                    fragment.floatCartView.hideFloat();
                }
            } else {
                fragment.floatCartView.showFloat();
            }
        }
        fragment.updateHeaderFromScroll();
    }
}
