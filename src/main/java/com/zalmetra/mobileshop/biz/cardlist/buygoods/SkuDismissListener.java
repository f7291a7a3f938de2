package com.zalmetra.mobileshop.biz.cardlist.buygoods;

import android.content.DialogInterface;

/**
 * However the SKU dialog closes, the activity finishes through finishWithResult.
 */
class SkuDismissListener implements DialogInterface.OnDismissListener {
    final CardListSKUActivity.SkuDialogHolder host;

    SkuDismissListener(CardListSKUActivity.SkuDialogHolder hold) {
        host = hold;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        CardListSKUActivity.finishWithResult(host.activity);
    }
}
