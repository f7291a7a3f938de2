/*
 * Length filter fixed at 10 characters; only this package can create it.
 */
package com.zalmetra.mobileshop.biz.account.setting.password;

import android.text.InputFilter;

public final class Limit10LengthFilter extends InputFilter.LengthFilter {

    Limit10LengthFilter() {
        super(10);
    }
}
