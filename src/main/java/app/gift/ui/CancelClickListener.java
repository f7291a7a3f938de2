/*
 * Closes the gift dialog through cancel, so any cancel handling set on the dialog also runs.
 */
package app.gift.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final GiftGoodsDialog dialog;

    CancelClickListener(GiftGoodsDialog giftGoodsDialog) {
        this.dialog = giftGoodsDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
