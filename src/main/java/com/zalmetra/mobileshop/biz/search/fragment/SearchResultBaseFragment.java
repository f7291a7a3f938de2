/*
 * Shared base for the search result tabs: each notify method forwards a value to the host activity
 * only when it implements SearchView, and does nothing otherwise, for example while getActivity
 * returns null after detaching.
 */
package com.zalmetra.mobileshop.biz.search.fragment;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;

import app.ui.search.SearchView;

import java.util.List;

public abstract class SearchResultBaseFragment extends BaseFragment {
    /**
     * Subclasses pass half a first visible position, a rough row count.
     */
    public void notifyScrollOffset(int offset) {
        if (getActivity() instanceof SearchView) {
            ((SearchView)getActivity()).showTotalCount(offset);
        }
    }

    public void notifyFilterOptions(List<FilterOption> filterOptions) {
        if (getActivity() instanceof SearchView) {
            ((SearchView)getActivity()).showFilterOptions(filterOptions);
        }
    }

    public void notifyTagClicked(String text) {
        if (getActivity() instanceof SearchView) {
            ((SearchView)getActivity()).showHint(text);
        }
    }

    /**
     * SearchResultAllFragment passes hasTag true when its results hold item type 11 or 12.
     */
    public void notifyResultState(boolean isEmpty, boolean hasTag) {
        if (getActivity() instanceof SearchView) {
            ((SearchView)getActivity()).showProgress(isEmpty, hasTag);
        }
    }
}
