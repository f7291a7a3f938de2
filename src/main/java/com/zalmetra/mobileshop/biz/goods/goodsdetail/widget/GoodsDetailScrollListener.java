/*
 * Tracks how far the user has scrolled into each section of the goods-detail list, and refreshes
 * exposure when scrolling stops. On each scroll it reads the furthest visible position from the
 * scroll view's layout manager and maps it to a section type through the adapter. It then records,
 * in the scroll view's per-type ExposureItem map, the deepest index reached and, for three types,
 * the section's item count. When the list goes idle it walks the visible positions and asks
 * attribute and comment views to recompute what lies between the title bar and the list's bottom
 * edge.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter.GoodsDetailListAdapter;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsDetailCommentView;

import text.StringUtils;

class GoodsDetailScrollListener extends RecyclerView.OnScrollListener {
    final GoodsDetailScrollView scrollView;

    GoodsDetailScrollListener(GoodsDetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Sized for two spans; the layout manager writes one entry per span.
        int[] last = new int[2];
        this.scrollView.layoutManager.findLastVisibleItemPositions(last);
        // The furthest entry across both spans is read.
        int lastItem = Math.max(last[0], last[1]);
        // A negative value means no item is visible, so nothing is tracked.
        if (lastItem < 0) {
            return;
        }
        if (this.scrollView.getAdapter() == null) {
            return;
        }
        if (!(this.scrollView.getAdapter() instanceof GoodsDetailListAdapter)) {
            return;
        }
        GoodsDetailListAdapter adapter = (GoodsDetailListAdapter) this.scrollView.getAdapter();
        // The section type selects which index and count accessors apply below. Types other than
        // 18, 33, 20 and 0 are looked up but never updated.
        int type2 = adapter.resolveViewType(lastItem);
        // Items are keyed by section type. A new item is stored only when its opt is non-empty.
        // Otherwise it is updated below but dropped, so that section is never tracked.
        GoodsDetailScrollView.ExposureItem item = this.scrollView.items.get(type2);
        if (item == null) {
            item = new GoodsDetailScrollView.ExposureItem(type2);
            if (!StringUtils.isEmpty(item.opt)) {
                this.scrollView.items.put(type2, item);
            }
        }
        // remember the furthest position reached in each section
        if (type2 == 18) {
            // Example: with position 2 stored, reaching index 5 sets position to 5 and reported to
            // false. Returning to index 3 then changes neither.
            int oldItem = adapter.imageIndex(lastItem);
            // The count is refreshed on every scroll, even when the position does not move.
            item.count = ((GoodsDetailListAdapter) this.scrollView.getAdapter()).productImageCount();
            // A new maximum clears reported, so the deeper position gets reported again. Scrolling
            // back never lowers position.
            if (item.position < oldItem) {
                item.reported = false;
                item.position = oldItem;
            }
        }
        if (type2 == 33) {
            int oldItem2 = adapter.agreementIndex(lastItem);
            item.count = ((GoodsDetailListAdapter) this.scrollView.getAdapter()).sizeOfSecondary();
            if (item.position < oldItem2) {
                item.reported = false;
                item.position = oldItem2;
            }
        }
        if (type2 == 20) {
            int oldItem3 = adapter.diaryImageIndex(lastItem);
            item.count = ((GoodsDetailListAdapter) this.scrollView.getAdapter()).detailImageCount();
            if (item.position < oldItem3) {
                item.reported = false;
                item.position = oldItem3;
            }
        }
        // Section 0 tracks position but carries no count.
        if (type2 == 0) {
            int oldItem4 = adapter.recommendGoodsIndex(lastItem);
            if (item.position < oldItem4) {
                item.reported = false;
                item.position = oldItem4;
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The arrays are filled only for the idle state.
        int[] firstItem = new int[2];
        int[] lastItem = new int[2];
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so exposure is checked once the list settles rather
        // than on every scroll frame.
        if (newState == 0) {
            this.scrollView.layoutManager.findFirstVisibleItemPositions(firstItem);
            this.scrollView.layoutManager.findLastVisibleItemPositions(lastItem);
            // The loop runs from firstItem[0] to lastItem[0]. Positions without a laid-out view
            // give null and match neither branch.
            for (int i = firstItem[0]; i <= lastItem[0]; i++) {
                View view = this.scrollView.layoutManager.findViewByPosition(i);
                if (view instanceof GoodsDetailAttrView) {
                    // tempRect is scratch space owned by the scroll view. Its bottom is the list's
                    // lower edge on screen, used as the visible bottom.
                    this.scrollView.getGlobalVisibleRect(this.scrollView.tempRect);
                    // The top bound is the title bar height, so content under the title bar counts
                    // as not visible.
                    int visibleTop = this.scrollView.getContext().getResources().getDimensionPixelSize(R.dimen.good_detail_title_bar_height);
                    ((GoodsDetailAttrView) view).updateVisibleArea(visibleTop, this.scrollView.tempRect.bottom);
                } else if (view instanceof GoodsDetailCommentView) {
                    this.scrollView.getGlobalVisibleRect(this.scrollView.tempRect);
                    int visibleTop2 = this.scrollView.getContext().getResources().getDimensionPixelSize(R.dimen.good_detail_title_bar_height);
                    ((GoodsDetailCommentView) view).checkItemExposure(visibleTop2, this.scrollView.tempRect.bottom);
                }
            }
        }
    }
}
