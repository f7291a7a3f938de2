/*
 * Passes keyboard height changes to the bottom dialog fragment, and treats any height of 100 or
 * less as a closed keyboard.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import app.util3.KeyboardUtils;

public final class AdultGrantProgressListener implements KeyboardUtils.KeyboardHeightListener {

    final AdultGrantBottomDialogFragment fragment;

    AdultGrantProgressListener(AdultGrantBottomDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeightChanged(int height) {
        // Example: a height of 80 is sent as 0, and a height of 320 is sent as 320.
        if (height > 100) {
            AdultGrantBottomDialogFragment.updateKeyboardHeight(fragment, height);
        } else {
            AdultGrantBottomDialogFragment.updateKeyboardHeight(fragment, 0);
        }
    }
}
