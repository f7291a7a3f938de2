/*
 * Click handler attached as the retry-button action of the brand list's loading view.
 */
package com.zalmetra.mobileshop.biz.account.profile.collection;

import android.view.View;

class BrandRetryListener implements View.OnClickListener {

    BrandRetryListener(final CollectBrandFragment fragment) {
    }

    @Override
    public void onClick(View v) {

    }
}
