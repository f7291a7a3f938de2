package com.zalmetra.mobileshop.app.impl;

import android.app.Dialog;

/**
 * The two buttons of a two-button dialog: left (refuse / cancel) and right (accept / confirm).
 */
public interface DoubleEventListener {
    void onLeftListener(Dialog dialog);

    void onRightListener(Dialog dialog);
}
