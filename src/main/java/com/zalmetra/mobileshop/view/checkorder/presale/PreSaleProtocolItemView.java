/*
 * Provides the consent row of the pre-sale checkout. inflateExpandContent inflates a layout
 * holding a check box and resets it to unchecked, and setOnCheckChangeListener hands a listener to
 * that check box. PreSaleCheckOrderView registers itself here to learn when consent changes. The
 * row reports an expand indicator, so taps on it take the expand-or-select path in the checkout
 * view.
 */
package com.zalmetra.mobileshop.view.checkorder.presale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * 定金协议item view
 */
public class PreSaleProtocolItemView extends PopCheckOrderItemView {

    /**
     * Null until inflateExpandContent runs; the runnable posted by setOnCheckChangeListener
     * depends on it being set by the time it executes.
     */
    private CheckBox checkBox;

    public PreSaleProtocolItemView(Context context) {
        super(context);
    }

    public PreSaleProtocolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bindData(OrderInfo o, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {

    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout container) {
        inflate(this.getContext(), R.layout.check_order_item_pre_sale_protocal, container);
        checkBox = (CheckBox) findViewById(R.id.check_order_switch);
        // Each inflation starts enabled and unchecked, matching the false consent default that the
        // checkout view keeps.
        checkBox.setEnabled(true);
        checkBox.setChecked(false);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return true;
    }

    @Override
    public void setOnCheckChangeListener(final CompoundButton.OnCheckedChangeListener checkChangeListener) {
        // the check box is only available once the content has been inflated
        post(new Runnable() {
            @Override
            public void run() {
                checkBox.setOnCheckedChangeListener(checkChangeListener);
            }
        });
    }
}
