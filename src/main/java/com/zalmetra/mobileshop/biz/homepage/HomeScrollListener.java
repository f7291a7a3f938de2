/*
 * Drives the home list's side effects while scrolling. On each scroll-state change it dispatches
 * module state 3, plays visible videos when idle, and updates the floating cart and the closeable
 * ad. On each scroll it reports visible cards, shows or hides the floating button, and refreshes
 * the top bar.
 */
package com.zalmetra.mobileshop.biz.homepage;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

class HomeScrollListener extends RecyclerView.OnScrollListener {
    final HomeCardListFragment fragment;

    HomeScrollListener(HomeCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (this.fragment.recyclerView == null) {
            return;
        }

        this.fragment.dispatchModuleState(3);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.fragment.playVisibleVideos();
        }

        this.fragment.floatCartUpView.updateAdState(newState);
        if (this.fragment.adEnabled && this.fragment.closeableAdHelper != null) {
            // Scroll states map onto the ad's fade states: 0 idle fades in, 1 dragging fades out.
            this.fragment.closeableAdHelper.animateTo(newState);
        }
    }

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstCompleteItem = this.fragment.recyclerView.getFirstVisiblePosition();

        HomeCardListFragment.reportVisibleCards(this.fragment);

        if (this.fragment.floatCartUpView.isShown()) {
            // With a first visible position of 13 the float shows, and at 5 it hides. At exactly
            // 12 neither branch runs unless the list can't scroll further down, so the float keeps
            // its state. At 0 it hides even at the bottom.
            if (firstCompleteItem > 12 || !this.fragment.recyclerView.canScrollVertically(1) && firstCompleteItem != 0) {
                this.fragment.floatCartUpView.showFloat();
            } else if (firstCompleteItem < 12) {
                this.fragment.floatCartUpView.hideFloat();
            }
        }

        this.fragment.updateTopBarByScroll();
    }
}
