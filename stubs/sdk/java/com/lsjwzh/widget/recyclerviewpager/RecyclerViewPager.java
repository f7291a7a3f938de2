// Stand-in for RecyclerViewPager (com.lsjwzh:recyclerviewpager): the served AAR is built on the old
// support RecyclerView, which the app's androidx build can't link. Only the members the app calls;
// own code, written from the caller.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that settles on one item at a time, like a pager.
 */
public class RecyclerViewPager extends RecyclerView {
    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /**
     * The share of a page a drag must pass to turn the page; here the snap helper turns to the
     * page nearest the centre, so the value is not kept.
     */
    public void setTriggerOffset(float offset) {
    }

    /** How far a fling carries; the snap helper stops a fling on the next page, so it is not kept. */
    public void setFlingFactor(float factor) {
    }
}
