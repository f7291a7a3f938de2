package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import ui.visibility.WindowVisibilityListener;

/**
 * Measures how long the window stays visible and reports that span each time it leaves view.
 */
class ExposureTracker implements WindowVisibilityListener {
    final GoodsDetailListAdapter.ExposureHolder owner;

    ExposureTracker(GoodsDetailListAdapter.ExposureHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // 0 is View.VISIBLE; any other value ends the span.
        if (visibility == 0) {
            this.owner.adapter.record.startMillis = System.currentTimeMillis();
            return;
        }
        // endMillis holds the elapsed time, e.g. start 1000 and hide at 3500 report 2500. The
        // fields are cleared after reporting.
        this.owner.adapter.record.endMillis = System.currentTimeMillis() - this.owner.adapter.record.startMillis;
        this.owner.adapter.record.count = 1;
        this.owner.adapter.record.size = 1;
        this.owner.adapter.reporter.report(this.owner.adapter.record);
        this.owner.adapter.record.size = 0;
        this.owner.adapter.record.count = 0;
        this.owner.adapter.record.endMillis = 0L;
    }
}
