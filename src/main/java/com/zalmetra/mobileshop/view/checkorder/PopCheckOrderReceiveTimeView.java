/*
 * Checkout row for the delivery time. bindData fills a selection text from the address's shipping
 * date and hours, or falls back to a select prompt. It picks the row title by whether the address
 * uses airport shipping. Both text views are cached in inflateExpandContent, which must run first.
 * A null address is accepted and gives the prompt and the express title.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

/**
 * 结算单收货时间视图
 */
public class PopCheckOrderReceiveTimeView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView selectionView;
    private TextView titleView;

    public PopCheckOrderReceiveTimeView(Context context) {
        super(context);
    }

    public PopCheckOrderReceiveTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        // True lets PopCheckOrderView's click handler expand this row; that pop-up also shows or
        // hides this row itself before binding it.
        return true;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout parent) {
        inflate(getContext(), R.layout.check_order_receive_time, parent);
        selectionView = (TextView) findViewById(R.id.check_order_receive_time_sel);
        titleView = (TextView) findViewById(R.id.check_order_receive_time_title);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        // address may be null. The date and hours are joined with one space, only when CommonUtils.isEmpty returns
        // false for shippingDate; otherwise the select prompt is shown. shippingHours is appended
        // as is.
        if (address != null && !CommonUtils.isEmpty((CharSequence) address.shippingDate)) {
            // With shippingDate D and shippingHours H the text reads "D H".
            selectionView.setText(address.shippingDate + " " + address.shippingHours);
        } else {
            selectionView.setText("请选择");
        }

        // The airport title is chosen only for a non-null address whose isAirportShipping returns
        // true. Every other case, including a null address, gets the express title.
        if(address != null && address.isAirportShipping()){
            titleView.setText(R.string.checkout_receive_time_title_airport);
        }else{
            titleView.setText(R.string.checkout_receive_time_title_express);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
