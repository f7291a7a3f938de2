/*
 * Base frame for checkout list rows. The constructor inflates a shared expandable layout, lets the
 * subclass inflate its own content into the group inside it, then asks for an indicator image and
 * either shows it as a down arrow or hides it according to showsIndicator. collapse and expand
 * only swap that arrow between down and up. Both do nothing when the subclass supplies no
 * indicator.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.checkout.CheckoutData;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

public abstract class PopCheckOrderItemView extends LinearLayout {
    private ImageView expandIndicator;

    public PopCheckOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.check_order_expand_item, this);
        RelativeLayout content = (RelativeLayout) findViewById(R.id.checkout_expand_group);
        // These abstract methods run inside this constructor, before subclass field initializers
        // and constructor bodies; fields a subclass sets here survive only because they have no
        // initializers.
        inflateContent(content);
        expandIndicator = getExpandIndicatorView();

        if (expandIndicator == null) {
            return;
        }
        if (showsIndicator()) {
            expandIndicator.setImageResource(R.drawable.ic_arrow_down);
            expandIndicator.setVisibility(VISIBLE);
        } else {
            expandIndicator.setVisibility(GONE);
        }
    }

    public void collapse() {
        if (expandIndicator == null) {
            return;
        }
        this.expandIndicator.setImageResource(R.drawable.ic_arrow_down);
    }

    public void expand() {
        if (expandIndicator == null) {
            return;
        }
        this.expandIndicator.setImageResource(R.drawable.ic_arrow_up);
    }

    protected abstract void inflateContent(RelativeLayout parent);

    public abstract boolean showsIndicator();

    public abstract ImageView getExpandIndicatorView();

    /**
     * Rows without a switch report false and ignore the listener; PopCheckOrderIntegralView
     * overrides both.
     */
    public boolean isSwitchChecked() {
        return false;
    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {

    }

    public abstract void bindData(CheckoutData checkoutData, Address currentAddress, Bonus currentBonus, Payment currentPayment, HbFqCell cell, CouponSecret secret);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
