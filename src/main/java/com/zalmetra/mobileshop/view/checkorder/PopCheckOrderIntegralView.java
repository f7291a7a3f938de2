/*
 * Binds the integral tips line and a checkbox from the order summary. The listener given to
 * setOnCheckChangeListener is kept so bindData can detach it while applying the server state and
 * reattach it afterwards, so changes made here do not reach it. The checkbox is forced on and
 * disabled when integralLocked is true. It is forced off and disabled when integralAmount is 0,
 * and otherwise enabled and set from useIntegral.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

public class PopCheckOrderIntegralView extends PopCheckOrderItemView {
    private TextView tipsText;
    private CheckBox switchBox;
    /**
     * Kept so bindData can restore it after changing the checkbox programmatically.
     */
    private CompoundButton.OnCheckedChangeListener checkListener;

    public PopCheckOrderIntegralView(Context context) {
        super(context);
    }

    public PopCheckOrderIntegralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        // This row has no arrow, so the base constructor hides the indicator view.
        return false;
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final void inflateExpandContent(RelativeLayout rootView) {
        inflate(getContext(), R.layout.check_order_item_integral, rootView);
        tipsText = (TextView) findViewById(R.id.check_order_integral_tips);
        switchBox = (CheckBox) findViewById(R.id.check_order_switch);
    }

    @Override
    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkListener = listener;
        // switchBox exists only after inflateExpandContent, which runs in the base two-argument
        // constructor.
        switchBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public final boolean isSwitchChecked() {
        return switchBox.isChecked();
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        String tips = orderInfo.summary.integralTips;
        // A null or empty tip hides the line; the text is set in both branches, so stale text is
        // replaced.
        if (!TextUtils.isEmpty(tips)) {
            tipsText.setVisibility(VISIBLE);
            tipsText.setText(tips);
        } else {
            tipsText.setVisibility(GONE);
            tipsText.setText(tips);
        }

        // 更新状态时暂时移除监听，避免触发回调
        switchBox.setOnCheckedChangeListener(null);
        // Locking is tested first, so a locked order with integralAmount 0 still shows checked.
        if (orderInfo.summary.integralLocked) {
            // 锁定为选中
            switchBox.setEnabled(false);
            switchBox.setChecked(true);
        } else if (orderInfo.summary.integralAmount == 0) {
            // 积分为 0 时不可选
            switchBox.setEnabled(false);
            switchBox.setChecked(false);
        } else {
            switchBox.setEnabled(true);
            switchBox.setChecked(orderInfo.summary.useIntegral);
        }
        // If no listener was ever set, this leaves the checkbox with none.
        switchBox.setOnCheckedChangeListener(checkListener);
    }
}
