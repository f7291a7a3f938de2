/*
 * Checkout row for the delivery fee. It shows the fee with a currency sign, an optional tag and
 * the parcel weight. bindData styles the fee by freeShipping: when shipping is free the fee is
 * struck through in light grey, otherwise it is drawn plain in dark grey. A discount above 0 and
 * at most 20 can turn the tag red. The weight switches from grams to kilograms at 1000. The three
 * text views come from inflateExpandContent, which must run first.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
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
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

/**
 * 结算单配送费用视图
 */
public class PopCheckOrderShippingView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView weightView;
    private TextView priceView;
    private TextView tagView;

    public PopCheckOrderShippingView(Context context) {
        super(context);
    }

    public PopCheckOrderShippingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return true;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout parent) {
        inflate(getContext(), R.layout.check_order_item_shipping, parent);
        priceView = (TextView) findViewById(R.id.check_order_shipping_price);
        weightView = (TextView) findViewById(R.id.check_order_shipping_weight);
        tagView = (TextView) findViewById(R.id.check_order_shipping_tag);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        // 设置配送费用
        priceView.setText(MoneyFormatUtils.addYenSign(orderInfo.checkoutInfo.couponCount));
        // 设置配送标签
        String shippingTag = orderInfo.checkoutInfo.shippingTag;
        // TextUtils.isEmpty treats null and "" alike, so either one hides the tag.
        if (!TextUtils.isEmpty(shippingTag)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(shippingTag);
        } else {
            tagView.setVisibility(View.GONE);
            // The text is still assigned while hidden, so a tag left from an earlier bind is
            // replaced.
            tagView.setText(shippingTag);
        }
        if(orderInfo.checkoutInfo.freeShipping){
            priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
            priceView.getPaint().setAntiAlias(true);
            // setFlags replaces every paint flag, so ANTI_ALIAS_FLAG has to be passed again
            // alongside STRIKE_THRU_TEXT_FLAG.
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else{
            priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            priceView.getPaint().setAntiAlias(true);
            // Resetting the flags to anti-alias only clears a strike-through left by an earlier
            // free-shipping bind, since the same view can be rebound.
            priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

            // Only the non-free branch can turn the tag red, and only for a discount above 0 and
            // at most 20. For example, 0 or 25 leaves the background as it was.
            if(orderInfo.checkoutInfo.shippingDiscount > 0 && orderInfo.checkoutInfo.shippingDiscount <= 20){
                tagView.setBackgroundResource(R.drawable.bg_tag_red);
            }

        }

        // 设置实物重量
        int weightGram = orderInfo.checkoutInfo.weightGram;
        String weightString;

        // For example, 1500 gives 1.5f and "1.5kg", and 1000 gives "1.0kg" because
        // String.valueOf(float) keeps one decimal. 999 stays in grams as "999g".
        if (weightGram >= 1000) {
            weightString = String.valueOf((weightGram / 1000.0f)) + "kg";
        } else {
            weightString = weightGram + "g";
        }
        // The weight string fills the placeholder of the checkout_shipping_weight resource string.
        weightView.setText(getResources().getString(R.string.checkout_shipping_weight, weightString));
    }

    @Override
    public void onClick(View v) {

    }
}
