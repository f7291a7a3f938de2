/*
 * Shows a payment method's icon and name. If the payment has no logo url, payId picks a bundled
 * icon: "1" and "8" give the Alipay icon, and "2" and "16" give the WeChat icon. Any other id, or
 * a present logo url, leaves the icon as it was, since nothing here loads the url. The name is
 * written on every call.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

public class CheckOrderPaymentView extends LinearLayout {
    private ImageView iconView;
    private TextView nameView;

    public CheckOrderPaymentView(Context context) {
        super(context);
        initView();
    }

    public CheckOrderPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.check_order_fs_payment, this);
        this.iconView = (ImageView) findViewById(R.id.check_order_payment_icon);
        this.nameView = (TextView) findViewById(R.id.check_order_payment_name);
    }

    /**
     * payment and payment.payLogo must be non-null. Each comparison calls equals on the constant,
     * so a null payId just matches nothing.
     */
    public final void bind(Payment payment) {
        if (TextUtils.isEmpty(payment.payLogo.url)) {
            if ("1".equals(payment.payId)) {
                this.iconView.setImageResource(R.drawable.ic_pay_alipay);
            } else if ("2".equals(payment.payId)) {
                this.iconView.setImageResource(R.drawable.ic_pay_weixin);
            } else if ("8".equals(payment.payId)) {
                this.iconView.setImageResource(R.drawable.ic_pay_alipay);
            } else if ("16".equals(payment.payId)) {
                this.iconView.setImageResource(R.drawable.ic_pay_weixin);
            }
        }
        // payName is set whichever icon branch ran.
        this.nameView.setText(payment.payName);
    }
}
