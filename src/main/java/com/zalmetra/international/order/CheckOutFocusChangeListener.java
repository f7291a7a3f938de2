/*
 * When the watched field loses focus while the user-name field is empty, copies the name from the
 * new-address view into it and moves the cursor to the end.
 */
package com.zalmetra.international.order;

import android.view.View;

import text.StringUtils;

class CheckOutFocusChangeListener implements View.OnFocusChangeListener {
    final DmnCheckOutActivity activity;

    CheckOutFocusChangeListener(DmnCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Acts only on focus loss, never overwrites text already in the name field, and skips an
        // empty address name.
        if (!hasFocus && StringUtils.isEmpty(activity.userNameEdit.getText()) && !StringUtils.isEmptyString(activity.newAddressView.getName())) {
            activity.userNameEdit.setText(activity.newAddressView.getName());
            activity.userNameEdit.setSelection(activity.userNameEdit.getText().length());
        }
    }
}
