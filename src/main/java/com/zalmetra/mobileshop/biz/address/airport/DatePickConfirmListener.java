/*
 * Stores the date chosen in a wheel date picker on the fragment's airportAddress, shows it in the
 * date view and closes the dialog. If the new date is on a different calendar day from the
 * previous one, the shipping date, shipping time and take-time label are cleared.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import android.app.Dialog;
import android.view.View;

import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelDatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class DatePickConfirmListener implements View.OnClickListener {
    final WheelDatePicker picker;
    final Dialog dialog;
    final EditAirportInfoFragment fragment;

    DatePickConfirmListener(final EditAirportInfoFragment fragment, final WheelDatePicker picker, final Dialog dialog) {
        this.fragment = fragment;
        this.picker = picker;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        // With no previous date nothing is cleared, and the first pick only sets the date.
        if (this.fragment.airportAddress.date != null) {
            final Date d = this.fragment.airportAddress.date;
            final Date selectDateStamp = this.picker.getSelectDateStamp();
            Calendar instance = null;
            // Both dates are compared in the device's default time zone, while the label below is
            // formatted in Asia/Tokyo time.
            instance = Calendar.getInstance();
            instance.setTimeInMillis(d.getTime());
            // Fields 1 and 6 are Calendar.YEAR and Calendar.DAY_OF_YEAR.
            final int value = instance.get(1);
            final int value2 = instance.get(6);
            instance = Calendar.getInstance();
            instance.setTimeInMillis(selectDateStamp.getTime());
            final int value3 = instance.get(1);
            final int value4 = instance.get(6);
            // Same year and day of year means the same date.
            final boolean b = value == value3 && value2 == value4;
            if (!b) {
                this.fragment.airportAddress.shippingDate = null;
                this.fragment.airportAddress.shippingTime = null;
                this.fragment.takeTimeText.setText((CharSequence) "");
            }
        }
        this.fragment.airportAddress.date = this.picker.getSelectDateStamp();
        if (this.fragment.airportAddress.date != null) {
            final DateFormat dateFormat = new SimpleDateFormat("", Locale.JAPAN);
            // The label uses Tokyo time whatever the device's zone is.
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            this.fragment.dateText.setText((CharSequence) dateFormat.format(this.fragment.airportAddress.date));
        }
        this.dialog.dismiss();
    }
}
