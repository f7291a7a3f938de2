/*
 * Compound view for the checkout's delivery address block, which holds two alternative layouts:
 * addressNewLayout and a detail cell with name, phone, area, street and tags. The constructor
 * inflates the layout and picks the layout to show from AppConfig.isFreeTaxActive(). bindAddress
 * later overrides that choice based on whether the address has an id, and fills the detail fields
 * when it does. In every path exactly one of the two layouts is visible.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;

public class CheckOrderAddressView extends LinearLayout {
    private ViewGroup addressCellLayout;
    private TextView areaText;
    private ViewGroup addressNewLayout;
    private TextView detailText;
    private TextView nameText;
    private TextView phoneText;
    private TextView foreignerText;
    private TextView defaultText;

    public CheckOrderAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.check_order_fs_item_address, this);
        this.addressNewLayout = (ViewGroup) this.findViewById(R.id.check_order_address_new);
        this.addressCellLayout = (ViewGroup) this.findViewById(R.id.check_order_address_cell_info_layout);
        this.areaText = (TextView) this.findViewById(R.id.check_order_address_area);
        this.detailText = (TextView) this.findViewById(R.id.check_order_address_detail);
        this.nameText = (TextView) this.findViewById(R.id.check_order_address_name);
        this.phoneText = (TextView) this.findViewById(R.id.check_order_address_phone);
        this.foreignerText = (TextView) this.findViewById(R.id.check_order_address_foreigner);
        this.defaultText = (TextView) this.findViewById(R.id.check_order_address_default);
        // Before any bind, only the free-tax flag decides which layout shows. The view lookups
        // above must come first, because both branches use those fields.
        if (AppConfig.isFreeTaxActive()) {
            this.addressNewLayout.setVisibility(View.VISIBLE);
            this.addressCellLayout.setVisibility(View.GONE);
        } else {
            this.addressNewLayout.setVisibility(View.GONE);
            this.addressCellLayout.setVisibility(View.VISIBLE);
        }
    }

    public void bindAddress(Address address) {
        boolean z = false;
        // A null address and an empty addressId are treated the same way: only addressNewLayout
        // shows, and the detail fields keep whatever text they had before.
        if (TextUtils.isEmpty(address == null ? null : address.addressId)) {
            this.addressNewLayout.setVisibility(View.VISIBLE);
            this.addressCellLayout.setVisibility(View.GONE);
        } else {
            this.addressNewLayout.setVisibility(View.GONE);
            this.addressCellLayout.setVisibility(View.VISIBLE);
            this.nameText.setText(address.consignee);
            this.phoneText.setText(address.mobile);
            TextView textView = this.foreignerText;
            // The foreigner tag is shown only when isForeignerAddress() returns true.
            int i = address.isForeignerAddress() ? View.VISIBLE : View.GONE;
            textView.setVisibility(i);
            TextView textView2 = this.defaultText;
            // Only isDefault == 1 shows the default tag. Any other value, such as 0 or 2, hides
            // it.
            if (address.isDefault == 1) {
                z = true;
            }
            textView2.setVisibility(z ? View.VISIBLE : View.GONE);
            // The area line comes from getRegionText(false), and the street line comes from the
            // address field.
            this.areaText.setText(address.getRegionText(false));
            this.detailText.setText(address.address);
        }
    }
}
