/*
 * Applies the airport chosen in a wheel picker dialog to the fragment's airportAddress, updates
 * the airport name and description views, and closes the dialog. It reads the fragment's airports
 * list at the picker's current position, so the picker's items must be in the same order as that
 * list.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import android.app.Dialog;
import android.view.View;

import com.zalmetra.mobileshop.biz.address.protocol.Airport;
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelPicker;

import strings.TextBuilder;
import text.StringUtils;

class AirportPickConfirmListener implements View.OnClickListener {
    final WheelPicker picker;
    final Dialog dialog;
    final EditAirportInfoFragment fragment;

    AirportPickConfirmListener(final EditAirportInfoFragment fragment, final WheelPicker picker, final Dialog dialog) {
        this.fragment = fragment;
        this.picker = picker;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        final int currentItemPosition = this.picker.getCurrentItemPosition();
        // A different airport invalidates the chosen take time.
        if (this.fragment.airportAddress.airport != null
                && !this.fragment.airportAddress.airport.id.equals(((Airport) this.fragment.airports.get(currentItemPosition)).id)) {
            // Runs only when an airport was already set and its id differs from the new one. A
            // first pick, or picking the same airport, keeps the shipping date and time.
            this.fragment.airportAddress.shippingDate = null;
            this.fragment.airportAddress.shippingTime = null;
            this.fragment.takeTimeText.setText((CharSequence) "");
        }
        this.fragment.airportAddress.airport = (Airport) this.fragment.airports.get(currentItemPosition);
        // A selected airport with an empty name hides the whole description area.
        if (this.fragment.airportAddress.airport != null && !StringUtils.isEmpty(this.fragment.airportAddress.airport.name)) {
            // The name and terminal are joined with no separator; for example, name "X" and
            // terminal "T1" give "XT1".
            this.fragment.airportText.setText((this.fragment.airportAddress.airport.name + this.fragment.airportAddress.airport.terminal));
            this.fragment.airportDescText.setText(TextBuilder.of("").append(this.fragment.airportAddress.airport.desc).toString());
            this.fragment.airportDescText.setVisibility(View.VISIBLE);
            this.fragment.airportDescLayout.setVisibility(View.VISIBLE);
        } else {
            this.fragment.airportDescLayout.setVisibility(View.GONE);
            this.fragment.airportDescText.setVisibility(View.GONE);
        }
        this.dialog.dismiss();
    }
}
