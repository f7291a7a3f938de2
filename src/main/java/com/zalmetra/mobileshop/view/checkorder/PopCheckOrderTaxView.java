/*
 * Checkout row for tax, with two modes chosen by checkoutInfo.isDutyFree(). Duty-free orders get
 * the duty-free title, dutyFreeTag on a red background and the dutyFreeTax amount in red. Other
 * orders get the plain tax title, taxTag on a grey background and taxAmount, struck through in
 * light grey when taxWaived is set. In both modes the tag hides when its text is empty. The view
 * references come from inflateExpandContent, which must run first.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

/**
 * 结算单税费视图
 */
public class PopCheckOrderTaxView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView priceView;
    private TextView tagView;
    private TextView titleView;

    public PopCheckOrderTaxView(Context context) {
        super(context);
    }

    public PopCheckOrderTaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return true;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout parent) {
        inflate(getContext(), R.layout.check_order_item_tax, parent);
        priceView = (TextView) findViewById(R.id.check_order_tax_price);
        tagView = (TextView) findViewById(R.id.check_order_tax_tag);
        titleView = (TextView) findViewById(R.id.check_order_tax_title);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        // Each branch sets the title, tag text, tag background, paint flags, colour and amount
        // itself. A rebound view may switch modes, and any property left unset would keep the
        // other mode's styling.
        if (orderInfo.checkoutInfo.isDutyFree()) { // 免税
            titleView.setText(R.string.checkout_tax_title_duty_free);
            // 设置税费标签
            tagView.setText(orderInfo.checkoutInfo.dutyFreeTag);
            tagView.setBackgroundResource(R.drawable.bg_tag_red);
            // 设置税费
            priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            // The flags were reset to anti-alias only just before this, so a strike-through from
            // an earlier waived bind does not carry over to the duty-free amount.
            priceView.setText(MoneyFormatUtils.addYenSign(orderInfo.checkoutInfo.dutyFreeTax));
            priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));

            // The tag is shown only when CommonUtils.isEmpty returns false for dutyFreeTag. Its text was already
            // set above either way.
            if (!CommonUtils.isEmpty((CharSequence) orderInfo.checkoutInfo.dutyFreeTag)) {
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
        } else {
            titleView.setText(R.string.checkout_tax_title);
            // 设置税费标签
            tagView.setText(orderInfo.checkoutInfo.taxTag);
            // The grey background is set again here because the duty-free branch may have left the
            // tag red on an earlier bind.
            tagView.setBackgroundResource(R.drawable.bg_tag_gray);

            if(orderInfo.checkoutInfo.taxWaived){
                priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
                priceView.getPaint().setAntiAlias(true);
                // setFlags replaces all paint flags, so anti-aliasing is passed again together
                // with strike-through.
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else{
                // Clearing to anti-alias only undoes a strike-through left by a previous waived
                // bind.
                priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            }
            // A null or empty taxTag hides the tag. Its text was already assigned above, so
            // showing it later needs no extra set.
            if (!CommonUtils.isEmpty((CharSequence) orderInfo.checkoutInfo.taxTag)) {
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
            // 设置税费
            priceView.setText(MoneyFormatUtils.addYenSign(orderInfo.checkoutInfo.taxAmount));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
