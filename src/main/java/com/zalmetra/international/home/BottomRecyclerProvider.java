/*
 * Supplies the NestedRecyclerView with its inner list. It returns the current RecyclerView of the
 * fragment's HomeBottomRecView, or null while the fragment has no such view.
 */
package com.zalmetra.international.home;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.pullrefresh.NestedRecyclerView;
import com.zalmetra.mobileshop.biz.cardlist.view.HomeBottomRecView;

class BottomRecyclerProvider extends NestedRecyclerView.ChildRecyclerProvider {

    final DmnHomeCardFragment fragment;

    BottomRecyclerProvider(DmnHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView getChildRecyclerView() {
        HomeBottomRecView view = fragment.getBottomRecView();
        if (view != null) {
            return view.getCurRecyclerView();
        }
        return null;
    }
}
