/*
 * Closes the changeable-gift dialog activity it was built with, sending no request and setting no
 * result.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import android.view.View;

class ChangeableDialogCloseListener implements View.OnClickListener {
    final CartChangeableGiftDialogActivity activity;

    ChangeableDialogCloseListener(CartChangeableGiftDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
