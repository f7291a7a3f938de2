/*
 * Calls dismiss() on the CheckOrderOnBonusSecretDialogFragment it was built with, so any view it
 * is attached to closes that dialog.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.view.View;

class CheckOrderOnBonusSecretDismissListener implements View.OnClickListener {
    final CheckOrderOnBonusSecretDialogFragment fragment;

    CheckOrderOnBonusSecretDismissListener(CheckOrderOnBonusSecretDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismiss();
    }
}
