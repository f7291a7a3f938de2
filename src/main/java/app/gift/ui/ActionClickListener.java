/*
 * Click handler that the gift dialog attaches to its action row, a row the dialog keeps hidden; it
 * stores only the dialog it was created for.
 */
package app.gift.ui;

import android.view.View;

import java.util.Objects;

class ActionClickListener implements View.OnClickListener {
    final GiftGoodsDialog dialog;

    ActionClickListener(GiftGoodsDialog giftGoodsDialog) {
        this.dialog = giftGoodsDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.getContext();
        Objects.requireNonNull(this.dialog);
        // Always ends with a NullPointerException
        throw null;
    }
}
