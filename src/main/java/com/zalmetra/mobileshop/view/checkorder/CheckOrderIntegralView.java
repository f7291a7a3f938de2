/*
 * Draws the order row for paying with integral points, inside a PopCheckOrderItemView.
 * inflateExpandContent inflates the row content into the given container and looks up the tips
 * text and a checkbox used as a switch. bindData shows the tip and sets the switch's enabled and
 * checked state from the order. The listener handed to setOnCheckChangeListener is kept in a
 * field, so bindData can detach it while it sets the state and attach it again afterwards. The row
 * reports that it has no expand indicator.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

public class CheckOrderIntegralView extends PopCheckOrderItemView {
    private CompoundButton.OnCheckedChangeListener checkListener;
    private TextView tipsView;
    private CheckBox switchView;

    public CheckOrderIntegralView(Context context) {
        super(context);
    }

    public CheckOrderIntegralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret secret) {
        String text = orderInfo.detail.integralTips;
        if (TextUtils.isEmpty(text)) {
            this.tipsView.setVisibility(View.GONE);
            this.tipsView.setText(text);
        } else {
            this.tipsView.setVisibility(View.VISIBLE);
            this.tipsView.setText(text);
        }
        // Detaching first keeps the setChecked calls below from firing the listener as if the user
        // had tapped the switch.
        this.switchView.setOnCheckedChangeListener(null);
        if (orderInfo.detail.integralLocked) {
            this.switchView.setEnabled(false);
            this.switchView.setChecked(true);
        } else if (orderInfo.detail.integralAvailable == 0) {
            this.switchView.setEnabled(false);
            this.switchView.setChecked(false);
        } else {
            this.switchView.setEnabled(true);
            this.switchView.setChecked(orderInfo.detail.integralChecked);
        }
        // Reattaches the saved listener, which is null if none was ever given.
        this.switchView.setOnCheckedChangeListener(this.checkListener);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return false;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout container) {
        inflate(getContext(), R.layout.check_order_fs_item_integral, container);
        // findViewById searches this whole view, so it finds children wherever container sits
        // inside it.
        this.tipsView = (TextView) findViewById(R.id.check_order_integral_tips);
        this.switchView = (CheckBox) findViewById(R.id.check_order_switch);
    }

    @Override
    public final boolean isSwitchChecked() {
        return this.switchView.isChecked();
    }

    @Override
    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener l) {
        this.checkListener = l;
        this.switchView.setOnCheckedChangeListener(l);
    }
}
