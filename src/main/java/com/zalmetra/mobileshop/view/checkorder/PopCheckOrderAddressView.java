/*
 * Shows the delivery address row of the check-order panel, switching between an add-new-address
 * prompt and a filled address card. inflateExpandContent inflates the address layout into the
 * shared item root and picks the first mode from AppConfig.needsNewAddress. bindData later
 * overrides that choice from the given address. Airport pickup addresses get a prefixed detail
 * line and a visible pickup date and time row; other addresses hide that row and show the full
 * region address.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

import java.util.Locale;

public class PopCheckOrderAddressView extends PopCheckOrderItemView {
    /**
     * These fields have no initializers on purpose: they are assigned during the base constructor,
     * and an initializer would reset them afterwards.
     */
    private ViewGroup newAddressContainer;
    private ViewGroup addressInfoContainer;
    private TextView nameText;
    private TextView phoneText;
    private TextView detailText;
    private TextView foreignerText;
    /**
     * Wraps airportTimeText so the label and value are shown or hidden as one unit.
     */
    private View airportTimeContainer;
    private TextView airportTimeText;

    public PopCheckOrderAddressView(Context context) {
        super(context);
    }

    public PopCheckOrderAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return true;
    }

    @Override
    public ImageView getExpandIndicatorView() {
        // Looks up the indicator by the id used in the shared item layout.
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final void inflateExpandContent(RelativeLayout rootView) {
        // Called from PopCheckOrderItemView's two-argument constructor, so this runs before this
        // class's constructor body.
        inflate(getContext(), R.layout.check_order_item_address, rootView);
        newAddressContainer = (ViewGroup) findViewById(R.id.check_order_address_new);
        addressInfoContainer = (ViewGroup) findViewById(R.id.check_order_address_cell_info_layout);
        detailText = (TextView) findViewById(R.id.check_order_address_detail);
        nameText = (TextView) findViewById(R.id.check_order_address_name);
        phoneText = (TextView) findViewById(R.id.check_order_address_phone);
        foreignerText = (TextView) findViewById(R.id.check_order_address_foreigner);
        airportTimeContainer = findViewById(R.id.check_order_address_airport_time_container);
        airportTimeText = (TextView) findViewById(R.id.check_order_address_airport_time);

        // Sets only the initial state shown before the first bindData call.
        if (AppConfig.needsNewAddress()) {
            newAddressContainer.setVisibility(VISIBLE);
            addressInfoContainer.setVisibility(GONE);
        } else {
            newAddressContainer.setVisibility(GONE);
            addressInfoContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        // A null address and an empty addressId both fall through to the new-address prompt.
        String addressId = address == null ? null : address.addressId;
        if (TextUtils.isEmpty(addressId)) {
            newAddressContainer.setVisibility(VISIBLE);
            addressInfoContainer.setVisibility(GONE);
        } else {
            newAddressContainer.setVisibility(GONE);
            addressInfoContainer.setVisibility(VISIBLE);

            nameText.setText(address.consignee);
            phoneText.setText(address.mobile);
            foreignerText.setVisibility(address.isForeigner() ? VISIBLE : GONE);

            if (address.isAirportShipping()) {
                // For airport shipping, airportInfo must be non-null; the pickup date and time are
                // joined by one space, so "A" and "B" display as "A B".
                detailText.setText("【机场自提】" + address.address);
                airportTimeText.setText(String.format(Locale.CHINA,
                        "%s %s", address.airportInfo.pickupDate, address.airportInfo.pickupTime));
                airportTimeContainer.setVisibility(VISIBLE);
            } else {
                airportTimeContainer.setVisibility(GONE);
                // Any other address hides the pickup row, so a previous airport binding leaves
                // nothing behind.
                detailText.setText(address.getFullRegionAddress());
            }
        }
    }
}
