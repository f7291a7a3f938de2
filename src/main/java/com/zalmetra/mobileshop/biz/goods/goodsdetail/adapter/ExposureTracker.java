/*
 * Times how long an ad holder's window stays visible and reports each span as one event. Becoming
 * VISIBLE stamps startMillis on the record reached through the holder's adapter. Any other value
 * computes the elapsed span, hands the record to the tracker if one exists, and then clears the
 * fields it set.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.view.View;
import ui.visibility.WindowVisibilityListener;

class ExposureTracker implements WindowVisibilityListener {
    final GoodsDetailListAdapter.AdHolder owner;

    ExposureTracker(GoodsDetailListAdapter.AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Any value other than VISIBLE ends the span.
        if (visibility == View.VISIBLE) {
            this.owner.adapter.adRecord.startMillis = System.currentTimeMillis();
            return;
        }
        // endMillis receives a duration, not a timestamp: visible at 10000 and hidden at 13500
        // gives 3500, measured from the most recent VISIBLE.
        this.owner.adapter.adRecord.endMillis = System.currentTimeMillis() - this.owner.adapter.adRecord.startMillis;
        this.owner.adapter.adRecord.count = 1;
        this.owner.adapter.adRecord.size = 1;
        if (this.owner.adapter.tracker != null) {
            this.owner.adapter.tracker.addEvent(this.owner.adapter.adRecord);
        }
        // Counters go back to zero after reporting so the shared record starts clean for the next
        // span.
        this.owner.adapter.adRecord.size = 0;
        this.owner.adapter.adRecord.count = 0;
        this.owner.adapter.adRecord.endMillis = 0L;
    }
}
