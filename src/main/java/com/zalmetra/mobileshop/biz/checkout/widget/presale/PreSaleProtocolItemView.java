/*
 * Checkout row holding the pre-sale agreement check box. inflateContent builds the layout, keeps a
 * reference to the check box, and starts it enabled and unchecked. setOnCheckChangeListener
 * attaches the caller's listener to that box. bindData leaves the box untouched. Unlike the other
 * pre-sale rows, it reports true for showsIndicator.
 */
package com.zalmetra.mobileshop.biz.checkout.widget.presale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.checkout.widget.PopCheckOrderItemView;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.checkout.CheckoutData;

public class PreSaleProtocolItemView extends PopCheckOrderItemView {
    /**
     * Set only in inflateContent and null until then.
     */
    private CheckBox checkBox;

    public PreSaleProtocolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean showsIndicator() {
        return true;
    }

    @Override
    public void inflateContent(RelativeLayout relativeLayout) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_pre_sale_protocal, relativeLayout);
        this.checkBox = findViewById(R.id.check_order_switch);
        this.checkBox.setEnabled(true);
        this.checkBox.setChecked(false);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public void setOnCheckChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        // The listener is attached in a Runnable posted to the view's message queue, so the call
        // may come before checkBox is set, as long as inflateContent has run by the time the
        // Runnable executes.
        post(new Runnable() {
            @Override
            public void run() {
                PreSaleProtocolItemView.this.checkBox.setOnCheckedChangeListener(listener);
            }
        });
    }

    @Override
    public void bindData(CheckoutData data, Address address, Bonus bonus, Payment payment, HbFqCell hbFqCell, CouponSecret couponSecret) {
    }
}
