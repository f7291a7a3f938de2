/*
 * Calls dismiss() on the CheckOrderVoucherDialogFragment it was given, so a click on its view
 * closes that dialog.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.view.View;

class CheckOrderVoucherDismissListener implements View.OnClickListener {
    final CheckOrderVoucherDialogFragment fragment;

    CheckOrderVoucherDismissListener(CheckOrderVoucherDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismiss();
    }
}
