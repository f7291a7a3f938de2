/*
 * Shows a fixed row in the pre-sale checkout built only from the check_order_item_pre_sale_freight
 * layout. The layout is inflated into the container handed to inflateExpandContent, and bindData
 * ignores its arguments. The row reports no expand indicator and returns a null indicator view, so
 * it is not expandable.
 */
package com.zalmetra.mobileshop.view.checkorder.presale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.view.checkorder.PopCheckOrderItemView;

/**
 * 预计发货提示
 */
public class PreSaleFreightItemView extends PopCheckOrderItemView {


    public PreSaleFreightItemView(Context context) {
        super(context);
    }

    public PreSaleFreightItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores every argument, so nothing in this row changes with the order.
     */
    @Override
    public final void bindData(OrderInfo oi, Address a, Bonus b, Payment p, CouponSecret s) {
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout expandContentParent) {
        inflate(getContext(), R.layout.check_order_item_pre_sale_freight, expandContentParent);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return false;
    }
}
