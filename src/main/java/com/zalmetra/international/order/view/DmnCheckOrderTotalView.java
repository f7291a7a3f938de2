/*
 * Fills the checkout totals section from CheckoutData: goods price and shipping fee formatted with
 * the order's currency name and symbol, free-shipping state, parcel weight, and a coupon row. Each
 * bindOrder rebuilds the coupon container with a divider and a new DmnCheckOrderBonusView. That
 * view receives the number of available coupons and the coupon matching orderTotal.userCouponId.
 * Taps on it reach CheckOrderTotalViewListener through DmnCheckOrderTotalClickListener.
 */
package com.zalmetra.international.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import text.StringUtils;

import com.zalmetra.international.order.DmnOrderInfo;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.OrderTotal;
import app.checkout.CheckoutData;
import app.security.FontUtils;
import app.util3.ViewUtils;

/**
 * 订单结算价格信息
 */
public class DmnCheckOrderTotalView extends LinearLayout {
    private TextView goodsPriceText;
    private TextView shippingPriceText;
    private TextView shippingDescText;
    private TextView shippingFeeWeightText;
    private LinearLayout couponContainer;
    private DmnCheckOrderBonusView bonusView;
    private Bonus selectedBonus;
    /**
     * Package-private so DmnCheckOrderTotalClickListener can read it when the coupon row is
     * tapped.
     */
    CheckOrderTotalViewListener listener;

    public interface CheckOrderTotalViewListener {
        void onTotalClick();
    }

    public DmnCheckOrderTotalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Children are resolved right after inflation, but bonusView is created only in bindOrder.
        LinearLayout.inflate(getContext(), R.layout.dmn_check_order_total_view, this);
        this.couponContainer = (LinearLayout) findViewById(R.id.coupon_container);
        this.shippingFeeWeightText = findViewById(R.id.order_total_shipping_fee_weight);
        this.goodsPriceText = findViewById(R.id.order_total_goods_price);
        this.shippingDescText = findViewById(R.id.order_total_shipping_desc);
        this.shippingPriceText = findViewById(R.id.order_total_shipping_price);
    }

    public void bindOrder(CheckoutData orderData) {
        DmnOrderInfo dmnOrderInfo = orderData.orderTotal.dmnOrderInfo;
        String feeType = dmnOrderInfo.getName();
        String symbol = dmnOrderInfo.getSymbol();
        this.goodsPriceText.setText(getContext().getString(R.string.dmn_feetype_symbol_price, feeType, symbol, orderData.orderTotal.dmnOrderInfo.getOrderPrice()));
        // Free shipping hides the description and shows fixed text. Otherwise the description
        // appears only when postFreeTips is non-empty, and the fee is formatted with currency name
        // and symbol.
        if (orderData.orderTotal.isPostFree) {
            this.shippingDescText.setVisibility(View.GONE);
            this.shippingPriceText.setText("免运费");
        } else {
            this.shippingDescText.setVisibility(StringUtils.isEmpty(orderData.orderTotal.postFreeTips) ? View.GONE : View.VISIBLE);
            this.shippingDescText.setText(orderData.orderTotal.postFreeTips);
            this.shippingPriceText.setText(getContext().getString(R.string.dmn_feetype_symbol_price, feeType, symbol, orderData.orderTotal.dmnOrderInfo.getShippingFee()));
            this.shippingPriceText.setTypeface(FontUtils.getShippingPriceTypeface(getContext()));
        }
        OrderTotal orderTotal = orderData.orderTotal;
        // Weights of 1000 g or more are shown in kg via float division: 1500 gives "1.5kg", 2000
        // gives "2.0kg", 999 gives "999g".
        String weightText = orderTotal.shippingWeight >= 1000 ? (((float) orderTotal.shippingWeight) / 1000.0f) + "kg" : orderTotal.shippingWeight + "g";
        this.shippingFeeWeightText.setText(getResources().getString(R.string.balance_postage_with_weight, weightText));
        // Cleared first so repeated binds do not stack dividers and bonus views.
        this.couponContainer.removeAllViews();
        LinearLayout linearLayout = this.couponContainer;
        View view = new View(getContext());
        // Full-width 1 px divider with a 15 dp left inset and 5 dp above and below.
        LayoutParams layoutParams = new LayoutParams(-1, 1);
        layoutParams.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
        layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
        layoutParams.topMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BgColorGrayNormal));
        linearLayout.addView(view);
        this.bonusView = new DmnCheckOrderBonusView(getContext());
        this.couponContainer.addView(this.bonusView);
        this.bonusView.setOnClickListener(new DmnCheckOrderTotalClickListener(this));
        int availableCount = 0;
        // Reset so no coupon from a previous bind stays selected. Availability is counted over all
        // coupons independently of the match, and if several ids match, the last one in the list
        // wins.
        this.selectedBonus = null;
        for (Bonus dc : orderData.allCoupons) {
            if (dc.available) {
                availableCount++;
            }
            if (dc.userCouponId.equals(orderTotal.userCouponId)) {
                this.selectedBonus = dc;
            }
        }
        this.bonusView.bind(orderData, this.selectedBonus, availableCount);
    }

    public void setCheckOrderTotalViewListener(CheckOrderTotalViewListener listener) {
        this.listener = listener;
    }
}
