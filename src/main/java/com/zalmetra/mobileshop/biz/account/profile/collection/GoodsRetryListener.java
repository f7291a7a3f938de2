/*
 * Click handler attached as the retry-button action of the collected goods loading view.
 */
package com.zalmetra.mobileshop.biz.account.profile.collection;

import android.view.View;

class GoodsRetryListener implements View.OnClickListener {

    GoodsRetryListener(final CollectGoodsFragment fragment) {

    }

    @Override
    public void onClick(View v) {

    }
}
