/*
 * Forwards taps on the right half's large add-cart button to GoodsTwoView.onItemClick with
 * whatever goods is bound right.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.view.View;

class GoodsTwoViewRightAddClickListener implements View.OnClickListener {
    final GoodsTwoView view;

    GoodsTwoViewRightAddClickListener(GoodsTwoView view) {
        this.view = view;
    }

    public void onClick(View v) {
        GoodsTwoView.onItemClick(this.view, this.view.rightGoods);
    }
}
