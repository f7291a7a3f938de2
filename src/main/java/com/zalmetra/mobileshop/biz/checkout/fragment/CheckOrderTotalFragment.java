/*
 * Shows the order's price breakdown (goods, shipping, tax, activity, coupon, privilege, integral,
 * new-user discount and the amount to pay) and forwards the confirm tap to the checkout listener.
 * createContent looks up the views once. bindOrder then fills them from orderInfo.orderTotal each
 * time checkout data arrives, while the integral price comes only from onSelectionChanged. Views
 * are reused across binds, so each conditional style (visibility, strike-through, colour, tag
 * background) is set in both branches, and one bind's styling never carries into the next.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.checkout.CheckoutData;
import app.security.TextSpans;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import text.StringUtils;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

public class CheckOrderTotalFragment extends CheckOrderFragment {
    private TextView goodsPriceView;
    private TextView shippingPriceView;
    private TextView bonusPriceView;
    private TextView payPriceView;
    private TextView activityPriceView;
    private TextView shippingTipsView;
    private TextView taxTipsView;
    private TextView taxPriceView;
    private TextView privilegeTipsView;
    private TextView privilegePriceView;
    private TextView integralTipsView;
    private TextView integralPriceView;
    private View newUserContainer;

    private TextView newUserDiscountView;

    /**
     * The views are looked up in createContent, so this must run after it. orderInfo.orderTotal
     * must be non-null.
     */
    @Override
    public void bindOrder(CheckoutData orderInfo) {
        super.bindOrder(orderInfo);
        goodsPriceView.setText(TextSpans.toPlainText(orderInfo.orderTotal.nonActivityFinalPrice));
        shippingPriceView.setText(TextSpans.toPlainText(orderInfo.orderTotal.getActualShippingFee2()));
        bonusPriceView.setText(TextSpans.toAltText(orderInfo.orderTotal.couponPrice));
        privilegePriceView.setText(TextSpans.toAltText(orderInfo.orderTotal.priCoupon));
        String privilegeTips = orderInfo.orderTotal.priCouponTips;
        // Tip rows are hidden when their text is empty. The same rule applies to the shipping and
        // integral tips below.
        if (!StringUtils.isEmpty(privilegeTips)) {
            privilegeTipsView.setVisibility(View.VISIBLE);
            privilegeTipsView.setText(privilegeTips);
        } else {
            privilegeTipsView.setVisibility(View.GONE);
        }
        payPriceView.setText(TextSpans.toPlainText(orderInfo.orderTotal.payAmount));
        activityPriceView.setText(TextSpans.toAltText(orderInfo.orderTotal.activityPrice));
        String shippingTips = orderInfo.orderTotal.postFreeTips;
        if (!StringUtils.isEmpty(shippingTips)) {
            shippingTipsView.setVisibility(View.VISIBLE);
            shippingTipsView.setText(shippingTips);
        } else {
            shippingTipsView.setVisibility(View.GONE);
        }
        // With free shipping the fee stays visible but is greyed and struck through.
        if (orderInfo.orderTotal.isPostFree) {
            shippingPriceView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayLight));
            shippingPriceView.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces the whole flag set, so the strike-through is combined with
            // anti-aliasing to keep the text smooth.
            shippingPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            // Setting anti-aliasing alone removes a strike-through left by an earlier
            // free-shipping bind.
            shippingPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            shippingPriceView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
        }
        String integralTips = orderInfo.orderTotal.scoreTips;
        if (!StringUtils.isEmpty(integralTips)) {
            integralTipsView.setVisibility(View.VISIBLE);
            integralTipsView.setText(integralTips);
        } else {
            integralTipsView.setVisibility(View.GONE);
        }

        // Local references to the tax views that createContent looked up.
        TextView taxTitleView = this.taxTitleView;
        TextView taxPriceView = this.taxPriceView;
        TextView taxTipsView = this.taxTipsView;

        // Duty-free orders show the excise tax in red with a red tag and the duty-free title.
        // Other orders show the normal tax with a grey tag.
        if (orderInfo.orderTotal.isDutyFree()) {
            taxTitleView.setText(R.string.checkout_tax_title_duty_free);
            taxTipsView.setText(orderInfo.orderTotal.exciseTaxTips);
            taxTipsView.setBackgroundResource(R.drawable.bg_tag_red);
            taxPriceView.setText(TextSpans.toPlainText(orderInfo.orderTotal.exciseTaxPrice));
            taxPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
            taxPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            taxPriceView.setText(TextSpans.toPlainText(orderInfo.orderTotal.exciseTaxPrice));
            taxTipsView.setVisibility(StringUtils.isEmpty(orderInfo.orderTotal.exciseTaxTips) ? View.GONE : View.VISIBLE);
        } else {
            taxTitleView.setText(R.string.checkout_tax_title);
            taxTipsView.setText(orderInfo.orderTotal.taxTips);
            taxTipsView.setBackgroundResource(R.drawable.bg_tag_gray);
            // isTaxDelLine greys the tax and strikes it through. The other branch resets the
            // flags, just as for shipping.
            if (orderInfo.orderTotal.isTaxDelLine) {
                taxPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
                taxPriceView.getPaint().setAntiAlias(true);
                taxPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                taxPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                taxPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            }
            taxPriceView.setText(TextSpans.toPlainText(orderInfo.orderTotal.actualTaxPrice));
            taxTipsView.setVisibility(StringUtils.isEmpty(orderInfo.orderTotal.taxTips) ? View.GONE : View.VISIBLE);
        }


        // The new-user row shows only when virginDiscount has text, but its value is set either
        // way.
        if (StringUtils.isNotEmpty(orderInfo.orderTotal.virginDiscount)) {
            newUserContainer.setVisibility(View.VISIBLE);
        } else {
            newUserContainer.setVisibility(View.GONE);
        }
        newUserDiscountView.setText(TextSpans.toAltText(orderInfo.orderTotal.virginDiscount));

    }

    private TextView taxTitleView;

    @Override
    public String getTitle() {
        return getResources().getString(R.string.checkout_title_total);
    }

    @Override
    public void createContent(LayoutInflater inflater, @Nullable LinearLayout container) {
        // Inflated directly into the container, so the looked-up views live in the parent's
        // content area.
        View root = inflater.inflate(R.layout.check_order_frag_total, container);
        goodsPriceView = (TextView) root.findViewById(R.id.check_order_total_goods_price);
        shippingPriceView = (TextView) root.findViewById(R.id.check_order_total_shipping_price);
        shippingTipsView = (TextView) root.findViewById(R.id.check_order_total_shipping_tips);
        taxTitleView = (TextView) root.findViewById(R.id.check_order_total_tax_title);
        taxPriceView = (TextView) root.findViewById(R.id.check_order_total_tax_price);
        taxTipsView = (TextView) root.findViewById(R.id.check_order_total_tax_tips);
        activityPriceView = (TextView) root.findViewById(R.id.check_order_total_activity_price);
        bonusPriceView = (TextView) root.findViewById(R.id.check_order_total_bonus_price);

        privilegePriceView = (TextView) root.findViewById(R.id.check_order_privilege_price);
        privilegeTipsView = (TextView) root.findViewById(R.id.check_order_privilege_tips);

        payPriceView = (TextView) root.findViewById(R.id.check_order_total_pay_price);
        integralPriceView = (TextView) root.findViewById(R.id.check_order_total_integral_price);
        integralTipsView = (TextView) root.findViewById(R.id.check_order_integral_tips);

        newUserContainer = root.findViewById(R.id.check_order_new_user_discount_container);
        newUserDiscountView = (TextView) root.findViewById(R.id.check_order_new_user_discount);

        root.findViewById(R.id.check_order_total_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is inherited and may be null, in which case the tap does nothing.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    public void onSelectionChanged(Address address,
                                   Bonus bonusBalance,
                                   Payment payment,
                                   HbFqCell hbFqCell,
                                   CouponSecret couponSecret,
                                   String integralPrice) {
        // The integral price comes from the current selection rather than from orderInfo, so it
        // updates on each selection change and not in bindOrder.
        integralPriceView.setText(TextSpans.toAltText(integralPrice));
    }
}
