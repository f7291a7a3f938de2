/*
 * Length filter fixed at 11 characters; only this package can create it.
 */
package com.zalmetra.mobileshop.biz.account.setting.password;

import android.text.InputFilter;

public final class Limit11LengthFilter extends InputFilter.LengthFilter {

    Limit11LengthFilter() {
        super(11);
    }
}
