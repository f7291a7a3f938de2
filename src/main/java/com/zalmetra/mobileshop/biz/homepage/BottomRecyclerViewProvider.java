/*
 * Gives the nested scroll view the recycler view currently shown in the fragment's bottom section,
 * or null while that section does not exist.
 */
package com.zalmetra.mobileshop.biz.homepage;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.pullrefresh.NestedRecyclerView;

class BottomRecyclerViewProvider extends NestedRecyclerView.CurRecyclerViewProvider {
    final HomeCardListFragment fragment;

    BottomRecyclerViewProvider(HomeCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView getCurRecyclerView() {
        return this.fragment.getBottomRecView() != null ? this.fragment.getBottomRecView().getCurRecyclerView() : null;
    }
}
