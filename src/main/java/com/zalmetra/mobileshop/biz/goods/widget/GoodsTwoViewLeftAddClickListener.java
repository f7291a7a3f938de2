/*
 * Forwards taps on the left half's large add-cart button to GoodsTwoView.onItemClick with whatever
 * goods is bound left.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.view.View;

class GoodsTwoViewLeftAddClickListener implements View.OnClickListener {
    final GoodsTwoView view;

    GoodsTwoViewLeftAddClickListener(GoodsTwoView view) {
        this.view = view;
    }

    public void onClick(View v) {
        GoodsTwoView.onItemClick(this.view, this.view.leftGoods);
    }
}
