/*
 * Shows the delivery address row of the checkout list inside the expandable frame built by
 * PopCheckOrderItemView. inflateContent runs from the base constructor, caches the views and picks
 * an initial state from AppConfig.isFreeTaxActive(). bindData then replaces that state from the
 * chosen Address. Only one of the new-address prompt and the address block is visible at a time,
 * and airport shipping adds a pickup-time line.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.checkout.CheckoutData;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import app.config.AppConfig;

import java.util.Locale;

public class PopCheckOrderAddressView extends PopCheckOrderItemView {
    private ViewGroup newAddressLayout;
    private ViewGroup cellInfoLayout;
    private TextView detailView;
    private TextView nameView;
    private TextView phoneView;
    private TextView foreignerView;
    private View airportTimeContainer;
    private TextView airportTimeView;

    public PopCheckOrderAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent(final RelativeLayout parent) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_address,
                parent);
        newAddressLayout = (ViewGroup) findViewById(R.id.check_order_address_new);
        cellInfoLayout = (ViewGroup) findViewById(R.id.check_order_address_cell_info_layout);
        detailView = (TextView) findViewById(R.id.check_order_address_detail);
        nameView = (TextView) findViewById(R.id.check_order_address_name);
        phoneView = (TextView) findViewById(R.id.check_order_address_phone);
        foreignerView = (TextView) findViewById(R.id.check_order_address_foreigner);
        airportTimeContainer = findViewById(R.id.check_order_address_airport_time_container);
        airportTimeView = (TextView) findViewById(R.id.check_order_address_airport_time);
        // Before any bindData call, the free-tax flag decides which half shows: the new-address
        // prompt when it is active, the address details otherwise.
        if (AppConfig.isFreeTaxActive()) {
            newAddressLayout.setVisibility(VISIBLE);
            cellInfoLayout.setVisibility(GONE);
        } else {
            newAddressLayout.setVisibility(GONE);
            cellInfoLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public boolean showsIndicator() {
        return true;
    }

    @Override
    public void bindData(CheckoutData checkoutData, Address currentAddress, Bonus currentBonus, Payment currentPayment, HbFqCell cell, CouponSecret couponSecret) {
        // A null address goes down the same path as an address without an id, so both show the
        // new-address prompt and the address is never dereferenced.
        String addressId = currentAddress == null ? null : currentAddress.addressId;
        if (TextUtils.isEmpty(addressId)) {
            newAddressLayout.setVisibility(VISIBLE);
            cellInfoLayout.setVisibility(GONE);
        } else {
            newAddressLayout.setVisibility(GONE);
            cellInfoLayout.setVisibility(VISIBLE);
            // Name, phone and the foreigner badge are set only in this branch; while the prompt is
            // shown they keep whatever a previous bind left in them.
            nameView.setText(currentAddress.consignee);
            phoneView.setText(currentAddress.mobile);
            foreignerView.setVisibility(currentAddress.isForeignerAddress() ? VISIBLE : GONE);
            if (currentAddress.isAirportShipping()) {
                // Airport pickup addresses get a fixed bracketed label in front of the raw
                // address, instead of the summary form used for other addresses.
                detailView.setText(new StringBuilder().append("【机场自提】")
                        .append(currentAddress.address).toString());
                // Date and hours are joined with one space, so date D and hours H display as "D
                // H"; airportInfo is read directly, so airport addresses must carry it.
                airportTimeView.setText(String.format(Locale.CHINA, "%s %s",
                        currentAddress.airportInfo.shippingDate,
                        currentAddress.airportInfo.shippingHours));
                airportTimeContainer.setVisibility(VISIBLE);
            } else {
                // The time row is hidden again here because the same views are rebound; otherwise
                // an earlier airport address would leave its time showing.
                airportTimeContainer.setVisibility(GONE);
                detailView.setText(currentAddress.getSummaryAddress());
            }
        }
    }
}
