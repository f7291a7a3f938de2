package com.zalmetra.orphan;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches SelectBonusActivity's coupon code field: its check button is enabled while the field
 * holds text.
 */
class AnchorCallback implements TextWatcher {
    final SelectBonusActivity activity;

    AnchorCallback(SelectBonusActivity selectBonusActivity) {
        this.activity = selectBonusActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.checkButton.setEnabled(s.length() > 0);
    }
}
