/*
 * Starts MyOverdueGiftActivity from the changeable-gift dialog, using the dialog's host screen as
 * context; the dialog is not finished, so it stays underneath.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import android.content.Intent;
import android.view.View;

class ChangeableOverdueGiftListener implements View.OnClickListener {
    final CartChangeableGiftDialogActivity activity;

    ChangeableOverdueGiftListener(CartChangeableGiftDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getActivity(), MyOverdueGiftActivity.class);
        activity.getActivity().startActivity(intent);
    }
}
