/*
 * Checkout row that shows the chosen receive time and a title that depends on the delivery kind.
 * The row's views are looked up in inflateContent and stored in fields. bindData writes to those
 * fields, so it needs inflateContent to have run first. Only the address argument is read when
 * binding; the other checkout arguments are ignored.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
import text.StringUtils;

/**
 *  选择收货时间
 */
public class PopCheckOrderReceiveTimeView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView selectionView;
    private TextView titleView;

    public PopCheckOrderReceiveTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return findViewById(R.id.check_order_indicator);
    }

    @Override
    public void inflateContent(RelativeLayout container) {
        // Inflates into the given container and then searches this view, so the ids must come from
        // the inflated layout.
        LinearLayout.inflate(getContext(), R.layout.check_order_receive_time, container);
        selectionView = findViewById(R.id.check_order_receive_time_sel);
        titleView = findViewById(R.id.check_order_receive_time_title);
    }

    @Override
    public boolean showsIndicator() {
        return true;
    }

    @Override
    public void bindData(CheckoutData checkoutData, Address address, Bonus bonus, Payment payment, HbFqCell hbFqCell, CouponSecret couponSecret) {
        // A null address or an empty shipping date shows the placeholder, whatever the hours hold.
        if (address == null || StringUtils.isEmpty(address.shippingDate)) {
            selectionView.setText("请选择");
        } else {
            // Date and hours are joined with a single space.
            selectionView.setText(address.shippingDate + " " + address.shippingHours);
        }
        // A null address falls back to the express title, the same as a non-airport address.
        if (address != null && address.isAirportShipping()) {
            titleView.setText(R.string.checkout_receive_time_title_airport);
        } else {
            titleView.setText(R.string.checkout_receive_time_title_express);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
