/*
 * Shows an order's delivery address on the check-order screen. The inflated layout holds two
 * alternative panels, a new-address prompt and a filled address cell, and this code keeps exactly
 * one visible at a time. initView picks the starting panel from AppConfig.isNewAddressMode().
 * Every later bind call overrides that choice from the order itself: it shows the prompt when the
 * order has no usable address, and otherwise fills in the name, phone, foreigner and default
 * badges and the full region text.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;

public class CheckOrderAddressView extends LinearLayout {
    private ViewGroup cellInfoLayout;
    private TextView defaultView;
    private TextView detailView;
    private TextView foreignerView;
    private TextView nameView;
    private TextView phoneView;
    private ViewGroup newAddressContainer;

    public CheckOrderAddressView(Context context) {
        super(context);
        initView();
    }

    public CheckOrderAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * orderInfo must be non-null. A null address and an address whose addressId is null or empty
     * both count as no address. The early return leaves the cell's text views holding whatever an
     * earlier bind wrote, hidden under GONE.
     */
    public final void bind(OrderInfo orderInfo) {
        Address address = orderInfo.address;
        if (TextUtils.isEmpty(address == null ? null : address.addressId)) {
            this.newAddressContainer.setVisibility(View.VISIBLE);
            this.cellInfoLayout.setVisibility(View.GONE);
            return;
        }
        this.newAddressContainer.setVisibility(View.GONE);
        this.cellInfoLayout.setVisibility(View.VISIBLE);
        // address is known to be non-null here, because a null address takes the early return
        // above.
        this.nameView.setText(address.consignee);
        this.phoneView.setText(address.mobile);
        // Each badge is hidden with GONE rather than INVISIBLE, so a missing badge frees its space
        // in the row.
        this.foreignerView.setVisibility(address.isForeigner() ? View.VISIBLE : View.GONE);
        this.defaultView.setVisibility(address.isDefault() ? View.VISIBLE : View.GONE);
        this.detailView.setText(address.getFullRegionAddress());
    }

    private void initView() {
        inflate(getContext(), R.layout.check_order_fs_item_address, this);
        this.newAddressContainer = (ViewGroup) findViewById(R.id.check_order_address_new);
        this.cellInfoLayout = (ViewGroup) findViewById(R.id.check_order_address_cell_info_layout);
        this.detailView = (TextView) findViewById(R.id.check_order_address_detail);
        this.nameView = (TextView) findViewById(R.id.check_order_address_name);
        this.phoneView = (TextView) findViewById(R.id.check_order_address_phone);
        this.foreignerView = (TextView) findViewById(R.id.check_order_address_foreigner);
        this.defaultView = (TextView) findViewById(R.id.check_order_address_default);
        // This starting visibility lasts only until the first bind call, which always sets both
        // panels again.
        if (AppConfig.isNewAddressMode()) {
            this.newAddressContainer.setVisibility(View.VISIBLE);
            this.cellInfoLayout.setVisibility(View.GONE);
        } else {
            this.newAddressContainer.setVisibility(View.GONE);
            this.cellInfoLayout.setVisibility(View.VISIBLE);
        }
    }
}
