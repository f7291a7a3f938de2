/*
 * Click handler for a goods entry in SeckillActivityTuanGoodsVerticalLoopView that opens the
 * pair's first element, cast to String, as a link through SchemeRouter, using the loop view's
 * context.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

import android.view.View;

import kotlin.Pair;

import app.click.SchemeRouter;

class TuanGoodsClickListener implements View.OnClickListener {
    final SeckillActivityTuanGoodsVerticalLoopView loopView;
    final Pair pair;

    TuanGoodsClickListener(SeckillActivityTuanGoodsVerticalLoopView view, Pair pair) {
        this.loopView = view;
        this.pair = pair;
    }

    public final void onClick(View view) {
        SchemeRouter.openLink(this.loopView.getContext(), (String)this.pair.getFirst());
    }
}
