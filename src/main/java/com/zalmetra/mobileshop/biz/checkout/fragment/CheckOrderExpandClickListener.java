package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The secret-code field's watcher: the confirm button, disabled at first, is enabled while the
 * field holds text.
 */
final class CheckOrderExpandClickListener implements TextWatcher {
    private final CheckOrderSecretFragment fragment;

    CheckOrderExpandClickListener(CheckOrderSecretFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.confirmButton.setEnabled(s.length() > 0);
    }
}
