/*
 * Forwards taps on the right half's small add-cart button to GoodsTwoView.onItemClick with
 * whatever goods is bound right.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.view.View;

class GoodsTwoViewRightCartClickListener implements View.OnClickListener {
    final GoodsTwoView view;

    GoodsTwoViewRightCartClickListener(GoodsTwoView view) {
        this.view = view;
    }

    public void onClick(View v) {
        GoodsTwoView.onItemClick(this.view, this.view.rightGoods);
    }
}
