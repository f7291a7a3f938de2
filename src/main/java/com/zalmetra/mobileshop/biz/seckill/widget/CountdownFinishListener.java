/*
 * Countdown-end callback that forwards to a static handler on SeckillOnSaleCardCountdownLoopView,
 * choosing which handler by the index it was built with.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

import com.zalmetra.component.ui.view.TimeCountDownView;

public final class CountdownFinishListener implements TimeCountDownView.OnTimeEndListener {
    public final int index;
    public final SeckillOnSaleCardCountdownLoopView view;

    public CountdownFinishListener(SeckillOnSaleCardCountdownLoopView view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final void onTimeEnd() {
        // Index 0 goes to onItemBEnd. Every other index, including negative ones, goes to
        // onItemAEnd.
        switch(this.index) {
            case 0:
                SeckillOnSaleCardCountdownLoopView.onItemBEnd(this.view);
                return;
            default:
                SeckillOnSaleCardCountdownLoopView.onItemAEnd(this.view);
        }
    }
}
