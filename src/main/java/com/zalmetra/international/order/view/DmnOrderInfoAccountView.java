/*
 * Shows a placed order's payment breakdown: order price, coupon discount and shipping fee, each
 * from a string resource taking the order's currency name and symbol. The pay total comes from
 * order.total.payAmount through TextSpans.toPlainText, while the line below it uses
 * dmnInfo.getPayAmount with the dmn_order_price_tip string. The shipping tag appears only when
 * postFreeTips is non-empty.
 */
package com.zalmetra.international.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.security.TextSpans;
import text.StringUtils;

import com.zalmetra.international.order.DmnOrderInfo;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

public class DmnOrderInfoAccountView extends FrameLayout {
    private TextView priceText;
    private TextView bonusText;
    private TextView shippingFeeText;
    private TextView shippingTagText;
    private TextView priceTotalText;
    private TextView orderPriceText;
    /**
     * Set by bindOrder and read within the same call for the pay total and shipping tips.
     */
    private Order order;

    public DmnOrderInfoAccountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DmnOrderInfoAccountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates and resolves children in the constructor, so bindOrder can be called right
        // after construction.
        inflate(context, R.layout.dmn_order_info_account, this);
        priceText = findViewById(R.id.order_info_price);
        bonusText = findViewById(R.id.order_info_bonus);
        shippingFeeText = findViewById(R.id.order_info_shipping_fee);
        shippingTagText = findViewById(R.id.order_info_shipping_tag);
        priceTotalText = findViewById(R.id.order_info_price_total);
        orderPriceText = findViewById(R.id.dmn_order_price);
    }

    public void bindOrder(Order order) {
        this.order = order;
        DmnOrderInfo dmnOrderInfo = order.dmnInfo;
        String feeType = dmnOrderInfo.getName();
        String symbol = dmnOrderInfo.getSymbol();

        priceText.setText(getContext().getString(R.string.dmn_feetype_symbol_price, feeType, symbol, dmnOrderInfo.getOrderPrice()));
        // The discount uses the separate _discount resource with the same three arguments.
        bonusText.setText(getContext().getString(R.string.dmn_feetype_symbol_price_discount, feeType, symbol, dmnOrderInfo.getCouponPrice()));
        shippingFeeText.setText(getContext().getString(R.string.dmn_feetype_symbol_price,feeType,symbol,dmnOrderInfo.getShippingFee()));
        priceTotalText.setText(TextSpans.toPlainText(this.order.total.payAmount));
        orderPriceText.setText(getContext().getString(R.string.dmn_order_price_tip,feeType,symbol,dmnOrderInfo.getPayAmount()));

        String postTips = this.order.total.postFreeTips;
        // The tag is shown only for non-empty tips and hidden otherwise, so a rebind without tips
        // clears the old tag.
        if (!StringUtils.isEmpty(postTips)) {
            shippingTagText.setVisibility(View.VISIBLE);
            shippingTagText.setText(postTips);
        } else {
            shippingTagText.setVisibility(View.GONE);
        }
    }
}
