/*
 * Passes the host activity to CardListSKUActivity.finishWithResult whenever the dialog is
 * dismissed, whether by code, back press or cancel.
 */
package com.zalmetra.mobileshop.biz.cardlist.buygoods;

import android.content.DialogInterface;

class SkuDismissListener implements DialogInterface.OnDismissListener {
    final CardListSKUActivity host;

    SkuDismissListener(CardListSKUActivity activity) {
        host = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        CardListSKUActivity.finishWithResult(host);
    }
}
