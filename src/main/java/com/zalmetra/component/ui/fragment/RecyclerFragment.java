/*
 * Abstract list-fragment contract: a per-index load check, load and removal callbacks, and
 * empty-state text that defaults to empty.
 */
package com.zalmetra.component.ui.fragment;

public abstract class RecyclerFragment extends BaseFragment {
    public abstract boolean canLoadItem(int i);

    public abstract void onLoadItem(int i);

    public String getEmptyText() {
        return "";
    }

    public abstract void onItemRemoved(int i);
}
