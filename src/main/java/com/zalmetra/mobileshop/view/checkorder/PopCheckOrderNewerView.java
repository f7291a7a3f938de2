/*
 * Checkout row for the newcomer discount. inflateExpandContent inflates the row layout and caches
 * its title view. bindData then writes the deducted amount from orderInfo.checkoutInfo.expressList
 * and shows or hides the whole row. The row has no expand indicator, and its click handler does
 * nothing.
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

import java.util.Locale;

/**
 * 新人特权视图
 */
public class PopCheckOrderNewerView extends PopCheckOrderItemView implements View.OnClickListener {
    /**
     * Shows the amount in titleView and hides the whole row based on the result of CommonUtils.g.
     */
    private TextView titleView;

    public PopCheckOrderNewerView(Context context) {
        super(context);
    }

    public PopCheckOrderNewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        // False keeps this row out of the parent's expand/collapse handling, and
        // getExpandIndicatorView returns null to match.
        return false;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout parent) {
        inflate(getContext(), R.layout.check_order_item_newer, parent);
        titleView = (TextView) findViewById(R.id.check_order_newer_title);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        // Locale.CHINA fixes the formatting locale, and %s takes the string form of expressList,
        // so a value of "12" gives 已减12元. titleView is only set in inflateExpandContent, which
        // must run before this.
        String titleString = String.format(Locale.CHINA, "已减%s元", orderInfo.checkoutInfo.expressList);
        titleView.setText(titleString);
        boolean hasQuotaDeduct = CommonUtils.g(orderInfo.checkoutInfo.expressList);
        // GONE rather than INVISIBLE removes the row from layout, so it takes no space when
        // hidden.
        setVisibility(hasQuotaDeduct ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

    }
}
