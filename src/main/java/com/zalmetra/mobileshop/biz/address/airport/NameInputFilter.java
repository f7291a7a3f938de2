/*
 * Decides whether inserted text is kept. Under the InputFilter contract, returning "" drops the
 * inserted characters and returning null keeps them as typed. The check only runs for a non-empty
 * insertion, where start is less than end.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import android.text.InputFilter;
import android.text.Spanned;

class NameInputFilter implements InputFilter {
    NameInputFilter(final EditAirportInfoFragment fragment) {
    }

    @Override
    public CharSequence filter(final CharSequence sequence, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        for (int i = start; i < end; ++i) {
            if (!sequence.toString().matches("")) {
                return "";
            }
        }
        return null;
    }
}
