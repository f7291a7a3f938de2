/*
 * Watches scrolling of a DmnGoodsDetailScrollView and feeds two things from it. When scrolling
 * settles, each visible attribute or comment view is given the visible band, from the title bar
 * height down to the list's on-screen bottom. On every scroll it looks at the item type of the
 * last visible row and records how far into that section the user has reached. These records live
 * in the owner's shared exposures map, which reportExposures later sends and marks reported.
 */
package com.zalmetra.international.goodsdetail.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.international.goodsdetail.adapter.DmnGoodsDetailAdapter;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsDetailCommentView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAttrView;
import text.StringUtils;

class AttrCommentScrollListener extends RecyclerView.OnScrollListener {

    final DmnGoodsDetailScrollView owner;

    AttrCommentScrollListener(DmnGoodsDetailScrollView owner) {

        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int[] first = new int[2];
        int[] last = new int[2];
        View view;
        // Only the idle state is handled; other scroll states leave the views untouched.
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            // With two spans, each array gets one position per span, and only index 0 (the first
            // span) bounds the loop. For example, first {4,5} and last {10,11} visit positions 4
            // to 10.
            this.owner.layoutManager.findFirstVisibleItemPositions(first);
            this.owner.layoutManager.findLastVisibleItemPositions(last);

            for(int i = first[0]; i <= last[0]; i++) {
                // findViewByPosition can give null for a position that is not laid out; instanceof
                // is false for null, so such positions are skipped.
                view = this.owner.layoutManager.findViewByPosition(i);
                if(view instanceof GoodsDetailAttrView) {
                    // The owner's shared visibleRect is refilled with its on-screen bounds before
                    // each use. Its bottom is the lower edge of the band, and the title bar height
                    // is the upper edge.
                    this.owner.getGlobalVisibleRect(this.owner.visibleRect);
                    ((GoodsDetailAttrView) view).updateVisibleArea(
                            this.owner.getContext().getResources().getDimensionPixelSize(R.dimen.good_detail_title_bar_height),
                            this.owner.visibleRect.bottom);
                } else if(view instanceof GoodsDetailCommentView){
                    this.owner.getGlobalVisibleRect(this.owner.visibleRect);
                    ((GoodsDetailCommentView) view).checkItemExposure(
                            this.owner.getContext().getResources().getDimensionPixelSize(R.dimen.good_detail_title_bar_height),
                            this.owner.visibleRect.bottom);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int[] last = new int[2];
        this.owner.layoutManager.findLastVisibleItemPositions(last);
        // A negative position, which happens when no item is visible, stops here before the
        // adapter is touched.
        if(last[0] < 0) {
            return;
        }

        if(this.owner.getAdapter() == null) {
            return;
        }

        if(!(this.owner.getAdapter() instanceof DmnGoodsDetailAdapter)) {
            return;
        }

        final DmnGoodsDetailAdapter adapter = (DmnGoodsDetailAdapter) this.owner.getAdapter();
        int type = adapter.getItemType(last[0]);
        DmnGoodsDetailScrollView.ExposureItem item = this.owner.exposures.get(type);
        // A missing entry is created on first sight. It is kept in the map only when its type has
        // an option name, so an unnamed type is built and updated each time but never stored.
        if(item == null) {
            item = new DmnGoodsDetailScrollView.ExposureItem(type);
            if (!StringUtils.isEmpty(item.option)) {
                this.owner.exposures.put(type, item);
            }
        }

        // "chanpintedian" section
        if(type == 9) {
            int count = adapter.countRunOfType9(last[0]);
            // count holds the section total, which reportExposures sends next to position as
            // "count".
            item.count = adapter.getImageCount();
            // position only grows. When the run count exceeds the recorded one, position is raised
            // and the item is unmarked as reported. For example, recorded 3 and now 5 gives
            // position 5 and reported false; scrolling back to 2 changes nothing.
            if(item.position < count) {
                item.reported = false;
                item.position = count;
            }
        }

        // "dianshangfa" section
        if(type == 17) {
            int count = adapter.countRunOfType17(last[0]);
            item.count = adapter.getAttrCount();
            if(item.position < count) {
                item.reported = false;
                item.position = count;
            }
        }

        // "dayi" section
        if(type == 11) {
            int count = adapter.countRunOfType11(last[0]);
            item.count = adapter.getDetailCount();
            if(item.position < count) {
                item.reported = false;
                item.position = count;
            }
        }

        // "dajiadouzaimai" section
        if(type == 0) {
            // count is never set for this type, so it is reported as 0.
            int count = adapter.countRunOfType0(last[0]);
            if(item.position < count) {
                item.reported = false;
                item.position = count;
            }
        }
    }
}
