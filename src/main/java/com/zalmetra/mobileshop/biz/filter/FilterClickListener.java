/*
 * One click listener class shared by the filter views. kind picks which static onClick handler
 * gets the click. owner and payload are handed to that handler, cast back to the types it expects.
 */
package com.zalmetra.mobileshop.biz.filter;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * Callers should pass 0, 1 or 2, which route a FilterPopup and its adapter to the circle, item
     * or title handler. Any other value reaches the default branch, whose casts to FilterView
     * types fail.
     */
    public FilterClickListener(FilterPopup popup, FilterPopup.MyAdapter adapter, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.owner = popup;
            this.payload = adapter;
            return;
        }
        owner = popup;
        payload = adapter;
    }

    /**
     * Fixed kind 3 pairs a FilterView with one group view, handled by the default branch of
     * onClick.
     */
    public FilterClickListener(FilterView filterView, FilterView.FilterGroupView groupView) {
        kind = 3;
        owner = filterView;
        payload = groupView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FilterPopup.MyAdapter.FilterCircleViewHolder.onClick((FilterPopup) owner, (FilterPopup.MyAdapter) payload, view);
                return;
            case 1:
                FilterPopup.MyAdapter.FilterItemViewHolder.onClick((FilterPopup) owner, (FilterPopup.MyAdapter) payload, view);
                return;
            case 2:
                FilterPopup.MyAdapter.FilterTitleViewHolder.onClick((FilterPopup) owner, (FilterPopup.MyAdapter) payload, view);
                return;
            default:
                FilterView.FilterGroupView.onClick((FilterView) owner, (FilterView.FilterGroupView) payload, view);
        }
    }
}
