/*
 * Checkout row for the chosen payment method, with an expand indicator so the parent pop-up can
 * open it. bindData shows the payment's remote icon when its URL is non-empty. Otherwise it falls
 * back to a bundled drawable chosen by payId, and then it shows payName. The icon and name views
 * are only cached by inflateExpandContent, so that must run before bindData.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

/**
 * 结算单支付方式视图
 */
public class PopCheckOrderPaymentView extends PopCheckOrderItemView implements View.OnClickListener {
    private ImageView iconView;
    private TextView nameView;

    public PopCheckOrderPaymentView(Context context) {
        super(context);
    }

    public PopCheckOrderPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        // True lets PopCheckOrderView's click handler expand this row when it is tapped.
        return true;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout parent) {
        inflate(getContext(), R.layout.check_order_item_payment, parent);
        iconView = (ImageView) findViewById(R.id.check_order_payment_icon);
        nameView = (TextView) findViewById(R.id.check_order_payment_name);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        // payment and payment.icon are dereferenced without checks, so both must be non-null.
        // TextUtils.isEmpty treats null and "" alike, so either one takes the local fallback.
        if (TextUtils.isEmpty(payment.icon.url)) {
            // 图标地址为空时使用本地默认图标
            if ("1".equals(payment.payId)) { // 支付宝
                // Ids 1 and 8 share one drawable, and ids 2 and 16 share the other. With an empty
                // URL, any other payId leaves whatever image the view already held, for example
                // from an earlier bind.
                iconView.setImageResource(R.drawable.ic_pay_alipay);
            } else if ("2".equals(payment.payId)) {  // 微信
                iconView.setImageResource(R.drawable.ic_pay_weixin);
            } else if ("8".equals(payment.payId)) { // 支付宝支付
                iconView.setImageResource(R.drawable.ic_pay_alipay);
            } else if ("16".equals(payment.payId)) { // 微信支付
                iconView.setImageResource(R.drawable.ic_pay_weixin);
            }
        } else {
            // A non-empty URL always wins over payId, so the bundled drawables are used only when
            // the order data carries no icon URL.
            iconView.setImageURI(Uri.parse(payment.icon.url));
        }

        // 设置支付方式名称
        nameView.setText(payment.payName);
    }

    @Override
    public void onClick(View v) {

    }
}
