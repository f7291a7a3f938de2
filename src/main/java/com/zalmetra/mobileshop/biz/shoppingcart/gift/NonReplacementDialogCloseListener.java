/*
 * Closes the non-replacement gift dialog activity it was built with, sending no request and
 * setting no result.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import android.view.View;

class NonReplacementDialogCloseListener implements View.OnClickListener {
    final CartNonReplacementGiftDialogActivity activity;

    NonReplacementDialogCloseListener(CartNonReplacementGiftDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
