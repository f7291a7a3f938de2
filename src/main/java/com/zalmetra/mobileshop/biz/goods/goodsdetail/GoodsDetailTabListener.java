package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import com.zalmetra.component.ui.view.SlidingTabStrip;

/**
 * Maps tab 0 to the top of the list and tabs 1 to 3 to positions the list adapter reports. Other
 * indexes are ignored.
 */
class GoodsDetailTabListener implements SlidingTabStrip.OnTabChangeListener {
    final GoodsDetailActivity.ScrollAlphaListener holder;

    GoodsDetailTabListener(GoodsDetailActivity.ScrollAlphaListener scrollAlphaListener) {
        this.holder = scrollAlphaListener;
    }

    @Override
    public void onTabSelected(int position) {
        if (position == 0) {
            GoodsDetailActivity.scrollToSkuPosition(this.holder.activity, 0);
        } else if (position == 1) {
            GoodsDetailActivity.scrollToSkuPosition(this.holder.activity, this.holder.activity.listAdapter.commentPosition());
        } else if (position == 2) {
            GoodsDetailActivity.scrollToSkuPosition(this.holder.activity, this.holder.activity.listAdapter.sectionStartPosition());
        } else if (position == 3) {
            GoodsDetailActivity.scrollToSkuPosition(this.holder.activity, this.holder.activity.listAdapter.recommendPosition()
);
        }
    }

    /**
     * Only tab selection moves the list; scroll progress is ignored.
     */
    @Override
    public void onTabScrolled(int position) {
    }
}
