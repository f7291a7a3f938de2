/*
 * Stores the time chosen in a wheel time picker on the fragment's airportAddress, shows it in the
 * time view formatted in the Japanese locale and Tokyo time, and closes the dialog. A null
 * selection leaves the previous label unchanged.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import android.app.Dialog;
import android.view.View;

import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelTimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

class TimePickConfirmListener implements View.OnClickListener {
    final WheelTimePicker picker;
    final Dialog dialog;
    final EditAirportInfoFragment fragment;

    TimePickConfirmListener(final EditAirportInfoFragment fragment, final WheelTimePicker picker, final Dialog dialog) {
        this.fragment = fragment;
        this.picker = picker;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        // The value is stored even when it is null; unlike the date and airport listeners, nothing
        // else is reset when the time changes.
        this.fragment.airportAddress.time = this.picker.getSelectTime();
        if (this.fragment.airportAddress.time != null) {
            final DateFormat dateFormat = new SimpleDateFormat("", Locale.JAPAN);
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            this.fragment.timeText.setText((CharSequence) dateFormat.format(this.fragment.airportAddress.time));
        }
        this.dialog.dismiss();
    }
}
