/*
 * Shows the goods-list row of the checkout list as one line of text built from the order's house
 * name and total goods count. The base constructor calls inflateContent, which finds that text
 * view, before bindData can fill it.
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

public class PopCheckOrderGoodsListView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView countView;

    public PopCheckOrderGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CheckoutData checkoutData, Address currentAddress, Bonus currentBonus, Payment currentPayment, HbFqCell cell, CouponSecret secret) {
        // Both values go into one string resource in this order, so house name H and count 3 fill
        // its first and second placeholders; orderTotal is read without a check.
        String value = getResources().getString(R.string.checkout_goods_list_house_count,
                checkoutData.orderTotal.houseName, checkoutData.totalGoodsCount);
        countView.setText(value);
    }

    @Override
    public void inflateContent(RelativeLayout parent) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_goods_list,
                parent);
        countView = (TextView) findViewById(R.id.check_order_goods_list_count);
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
    public void onClick(View v) {
    }
}
