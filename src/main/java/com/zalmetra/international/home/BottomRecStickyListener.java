/*
 * Forwards sticky events of a NestedRecyclerView to the fragment's bottom rec view. A sticky
 * change sets that view's sticky state, and reaching the top scrolls it back to its start.
 */
package com.zalmetra.international.home;

import com.zalmetra.component.ui.view.pullrefresh.NestedRecyclerView;

class BottomRecStickyListener implements NestedRecyclerView.OnStickyListener {

    final DmnHomeCardFragment fragment;

    BottomRecStickyListener(DmnHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStickyChanged(boolean sticky) {
        fragment.getBottomRecView().setSticky(sticky);
    }

    @Override
    public void onReachTop() {
        fragment.getBottomRecView().scrollToTop();
    }
}
