package com.zalmetra.international.home;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * Scroll hooks for the home list, which drive the back-to-top button and the top bar.
 */
class HomeScrollListener extends RecyclerView.OnScrollListener {

    final DmnHomeCardFragment fragment;

    HomeScrollListener(DmnHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Nothing happens until the layout helper exists. onScrolled uses the helper without this
        // check.
        if (fragment.layoutHelper == null) {
            return;
        }
        fragment.notifyScrollState(3);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.onScrollIdle();
        }
        fragment.backTopView.onScrollStateChanged(newState);
    }

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstPosition = fragment.layoutHelper.getFirstVisiblePosition();
        DmnHomeCardFragment.onListScrolled(fragment);
        // show the back-to-top button once the list is scrolled past the first items
        if (fragment.backTopView.isShown()) {
            // Below position 12 the button hides, at exactly 12 it keeps its state, and past 12 it
            // shows. For example, first position 5 hides it unless the list is at its end.
            if (firstPosition <= 12 && (!fragment.layoutHelper.isScrolledToEnd() || firstPosition == 0)) {
                if (firstPosition < 12) {
                    fragment.backTopView.hide();
                }
            } else {
                fragment.backTopView.show();
            }
        }
        fragment.updateTopBar();
    }
}
