/*
 * Fills an order's price breakdown: goods price, tax, shipping fee, total and a series of
 * deductions, each formatted by MoneyFormatUtils, with deductions given a negative yen sign.
 * setOrder hands the order to bindOrder, which writes every field on each call, so the same view
 * can be rebound. Optional tips and tags are shown only when their text is non-empty, and waived
 * shipping or tax keeps its amount but is struck through in light gray. The tax row takes its
 * title, amount and tag from different fields depending on whether the order is duty-free.
 */
package com.zalmetra.mobileshop.view.order;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

public class OrderInfoAccountView extends FrameLayout
{
    /**
     * Holds the last bound order; only bindOrder reads it.
     */
    private Order order;

    private TextView priceView;
    private TextView shippingFeeView;
    private TextView shippingTagView;
    private TextView totalPriceView;
    private TextView bonusView;
    private TextView privilegeBonusView;
    private TextView privilegeTipView;
    private TextView integralView;
    private TextView integralTipView;
    private TextView activityView;

    private TextView newUserDiscountView;
    private View newUserContainerView;

    private TextView taxTitleView;
    private TextView taxTagView;
    private TextView taxView;

    private TextView discountPriceView;

    public OrderInfoAccountView(@NonNull Context context)
    {
        this(context, null);
    }

    public OrderInfoAccountView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public OrderInfoAccountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.order_info_balance, this);

        initViews();
    }

    /**
     * Run once from the constructor after the layout is inflated, so every view field is set
     * before setOrder can be called.
     */
    private void initViews()
    {
        priceView = (TextView) findViewById(R.id.order_info_balance_price);
        taxView = (TextView) findViewById(R.id.order_info_balance_tax);
        shippingFeeView = (TextView) findViewById(R.id.order_info_balance_shipping_fee);
        shippingTagView = (TextView) findViewById(R.id.order_info_balance_tag_shipping);
        totalPriceView = (TextView) findViewById(R.id.order_info_balance_price_total);
        bonusView = (TextView) findViewById(R.id.order_info_balance_bonus);
        privilegeBonusView = (TextView) findViewById(R.id.order_info_balance_privilege_bonus);
        privilegeTipView = (TextView) findViewById(R.id.order_info_balance_privilege_tip);
        integralView = (TextView) findViewById(R.id.order_info_balance_integral);
        integralTipView = (TextView) findViewById(R.id.order_info_balance_integral_tip);
        activityView = (TextView) findViewById(R.id.order_info_balance_activity);

        newUserDiscountView = (TextView) findViewById(R.id.order_info_balance_new_user_discount);
        newUserContainerView = findViewById(R.id.order_info_balance_new_user_container);

        taxTitleView = (TextView) findViewById(R.id.order_info_balance_tax_title);
        taxTagView = (TextView) findViewById(R.id.order_info_balance_tax_tag);

        discountPriceView = (TextView) findViewById(R.id.order_info_balance_discount_price);
    }

    public final void setOrder(Order order)
    {
        // Requires a non-null order with a non-null total, since both are dereferenced without
        // checks.
        bindOrder(order);
    }

    private void bindOrder(Order order)
    {
        this.order = order;
        // The voucher amount comes from the order itself, unlike the other amounts, which come
        // from total.
        this.discountPriceView.setText(MoneyFormatUtils.addNegativeYenSign(this.order.voucherPrice));

        this.priceView.setText(MoneyFormatUtils.addYenSign(this.order.total.goodsPrice));
        // This text is overwritten in both tax branches below; the flag reset after it matters
        // more, because setFlags replaces every paint flag and so clears a strike-through left
        // from an earlier bind, which the duty-free branch does not clear itself.
        this.taxView.setText(MoneyFormatUtils.addYenSign(this.order.total.taxPrice));
        this.taxView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        this.shippingFeeView.setText(MoneyFormatUtils.addYenSign(this.order.total.shippingFee));
        // A waived fee still shows its amount, struck through and in light gray.
        if (this.order.total.freeShipping)
        {
            this.shippingFeeView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
            this.shippingFeeView.getPaint().setAntiAlias(true);
            // setFlags replaces all flags, so anti-aliasing is listed again here; the setAntiAlias
            // call just above is overwritten by it.
            this.shippingFeeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        else
        {
            this.shippingFeeView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            this.shippingFeeView.getPaint().setAntiAlias(true);
            // Resetting the flags removes a strike-through left from a previous free-shipping
            // bind.
            this.shippingFeeView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        String shippingFeeTag = this.order.total.shippingTag;
        // The shipping tag appears with its text only when the tag is non-empty.
        if (!CommonUtils.isEmpty(shippingFeeTag))
        {
            shippingTagView.setVisibility(View.VISIBLE);
            shippingTagView.setText(shippingFeeTag);
        }
        else
        {
            shippingTagView.setVisibility(View.GONE);
        }

        this.totalPriceView.setText(MoneyFormatUtils.addYenSign(this.order.total.totalPrice));
        // Bonus, privilege bonus, integral and activity discount are all deductions and shown
        // negative; each tip beside them is hidden when empty.
        this.bonusView.setText(MoneyFormatUtils.addNegativeYenSign(this.order.total.bonus));
        this.privilegeBonusView.setText(MoneyFormatUtils.addNegativeYenSign(this.order.total.privilegeBonus));
        String privilegeTip = this.order.total.privilegeTip;
        if (!CommonUtils.isEmpty(privilegeTip)) {
            this.privilegeTipView.setText(privilegeTip);
            this.privilegeTipView.setVisibility(VISIBLE);
        } else {
            this.privilegeTipView.setVisibility(GONE);
        }
        this.integralView.setText(MoneyFormatUtils.addNegativeYenSign(this.order.total.integral));
        String integralTip = this.order.total.integralTip;
        if (!CommonUtils.isEmpty(integralTip)) {
            this.integralTipView.setVisibility(VISIBLE);
            this.integralTipView.setText(integralTip);
        } else {
            this.integralTipView.setVisibility(GONE);
        }
        this.activityView.setText(MoneyFormatUtils.addNegativeYenSign(this.order.total.activityDiscount));

        this.newUserDiscountView.setText(MoneyFormatUtils.addNegativeYenSign(this.order.total.newUserDiscount));
        // The new-user amount text is always set, while its container's visibility depends on CommonUtils.g
        // for the same value.
        if (CommonUtils.g(this.order.total.newUserDiscount))
        {
            this.newUserContainerView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.newUserContainerView.setVisibility(View.GONE);
        }

        if (this.order.isDutyFree()) {
            // 保税
            this.taxTitleView.setText(getContext().getString(R.string.checkout_tax_title_duty_free));
            // Duty-free orders show the excise tax from the order fields in red, and the tag uses
            // exciseTaxTips on a red tag background, hidden when the tips are empty.
            this.taxView.setText(MoneyFormatUtils.addYenSign(this.order.exciseTaxPrice));
            this.taxView.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
            this.taxTagView.setText(this.order.exciseTaxTips);
            this.taxTagView.setBackgroundResource(R.drawable.bg_tag_red);
            if (!CommonUtils.isEmpty(this.order.exciseTaxTips)) {
                this.taxTagView.setVisibility(VISIBLE);
            } else {
                this.taxTagView.setVisibility(GONE);
            }
        } else {
            // 非保税
            this.taxTitleView.setText(getContext().getString(R.string.balance_tariff));
            // The tag text is set even when empty; visibility alone decides whether it shows.
            this.taxTagView.setText(this.order.total.taxTag);
            if (!CommonUtils.isEmpty(this.order.total.taxTag)) {
                this.taxTagView.setVisibility(VISIBLE);
            } else {
                this.taxTagView.setVisibility(GONE);
            }
            this.taxView.setText(MoneyFormatUtils.addYenSign(this.order.total.taxPrice));
            // A waived tariff keeps its amount, struck through in light gray; otherwise only the
            // colour changes, and the earlier flag reset keeps the text plain.
            if (this.order.total.taxFree) {
                this.taxView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
                this.taxView.getPaint().setAntiAlias(true);
                this.taxView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                this.taxView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            }
        }
    }
}
