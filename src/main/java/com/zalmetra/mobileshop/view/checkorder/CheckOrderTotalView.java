/*
 * Writes the price breakdown of an order: goods, shipping, tax, activity, bonus or secret coupon,
 * privilege, discount, integral and new-user discount. initView looks up the rows and makes the
 * shipping and tax rows open the fee-explanation activity. bind reads orderInfo.detail and sets
 * every row except possibly the bonus title. It hides optional rows whose tip text is empty, whose
 * amount is zero, or whose condition fails. Deductions go through addNegativeYenSign and charges
 * through addYenSign. Paint flags stay on a TextView between binds, so each shipping and tax
 * branch sets the flags outright to add or remove the strike-through.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.activity.CheckOrderFeeExplainActivity;
import com.zalmetra.mobileshop.protocol.net.order.MoneyBonus;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

import java.util.List;

public class CheckOrderTotalView extends LinearLayout {
    private View activityContainer;
    private TextView activityPriceView;
    private TextView bonusPriceView;
    private TextView bonusTitleView;
    private View couponContainer;
    private View discountContainer;
    private TextView discountPriceView;
    private TextView goodsPriceView;
    private TextView integralPriceView;
    private TextView integralTipsView;
    private View newUserDiscountContainer;
    private TextView newUserDiscountView;
    private TextView privilegePriceView;
    private TextView privilegeTipsView;
    private TextView shippingPriceView;
    private TextView shippingTipsView;
    private TextView taxPriceView;
    private TextView taxTipsView;
    private TextView taxTitleView;

    public CheckOrderTotalView(Context context) {
        super(context);
        initView();
    }

    public CheckOrderTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.check_order_fs_item_total, this);
        this.activityContainer = findViewById(R.id.check_order_activity_container);
        this.goodsPriceView = (TextView) findViewById(R.id.check_order_total_goods_price);
        this.shippingPriceView = (TextView) findViewById(R.id.check_order_total_shipping_price);
        this.shippingTipsView = (TextView) findViewById(R.id.check_order_total_shipping_tips);
        this.taxTitleView = (TextView) findViewById(R.id.check_order_total_tax_title);
        this.taxPriceView = (TextView) findViewById(R.id.check_order_total_tax_price);
        this.taxTipsView = (TextView) findViewById(R.id.check_order_total_tax_tips);
        this.activityPriceView = (TextView) findViewById(R.id.check_order_total_activity_price);
        this.bonusPriceView = (TextView) findViewById(R.id.check_order_total_bonus_price);
        this.privilegePriceView = (TextView) findViewById(R.id.check_order_privilege_price);
        this.privilegeTipsView = (TextView) findViewById(R.id.check_order_privilege_tips);
        this.integralPriceView = (TextView) findViewById(R.id.check_order_total_integral_price);
        this.integralTipsView = (TextView) findViewById(R.id.check_order_integral_tips);
        this.newUserDiscountContainer = findViewById(R.id.check_order_new_user_discount_container);
        this.newUserDiscountView = (TextView) findViewById(R.id.check_order_new_user_discount);
        this.bonusTitleView = (TextView) findViewById(R.id.check_order_bonus_title);
        this.couponContainer = findViewById(R.id.check_order_total_coupon_container);
        final CheckOrderTotalView checkOrderTotalView = this;
        // Both fee rows open the same page, from UrlConfig.getFeeExplainUrl(false).
        findViewById(R.id.check_order_total_shipping_fee).setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                CheckOrderFeeExplainActivity.start(checkOrderTotalView.getContext(), UrlConfig.getFeeExplainUrl(false));
            }
        });
        findViewById(R.id.check_order_total_tax).setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                CheckOrderFeeExplainActivity.start(checkOrderTotalView.getContext(), UrlConfig.getFeeExplainUrl(false));
            }
        });
        this.discountContainer = findViewById(R.id.check_order_total_discount_price_container);
        this.discountPriceView = (TextView) findViewById(R.id.check_order_discount_price);
    }

    /**
     * price is a decimal string; Double.parseDouble throws on null or non-numeric text. "0",
     * "0.00" and "-0" all equal 0.0 and hide container. Example: "12.50" shows the row with the
     * amount as a negative yen value in red.
     */
    private void setPriceOrHide(TextView priceView, View container, String price) {
        if (Double.parseDouble(price) == 0.0d) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        priceView.setText(MoneyFormatUtils.addNegativeYenSign(price));
        priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
    }

    // True when at least one entry of a non-empty list has a zero price.
    private static boolean hasZeroPrice(List<MoneyBonus> discountInfo) {
        if (CommonUtils.a((List) discountInfo)) {
            return false;
        }
        for (MoneyBonus aDiscountInfo : discountInfo) {
            // Prices are compared as numbers against zero, so any one zero-priced entry is enough.
            if (aDiscountInfo.price == 0) {
                return true;
            }
        }

        return false;
    }

    public final void bind(OrderInfo orderInfo) {
        this.goodsPriceView.setText(MoneyFormatUtils.addYenSign(orderInfo.detail.goodsPrice));
        this.shippingPriceView.setText(MoneyFormatUtils.addYenSign(orderInfo.detail.shippingPrice));
        // The discount row shows only when discountInfo exists and some money bonus has a zero
        // price. Example: moneyBonuses priced 5 and 0 show discountInfo.amount as a negative
        // value.
        if (orderInfo.detail.discountInfo != null) {
            if (hasZeroPrice(orderInfo.moneyBonuses)) {
                this.discountContainer.setVisibility(View.VISIBLE);
                this.discountPriceView.setText(MoneyFormatUtils.addNegativeYenSign(orderInfo.detail.discountInfo.amount));
                this.discountPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
            } else {
                this.discountContainer.setVisibility(View.GONE);
            }
        } else {
            this.discountContainer.setVisibility(View.GONE);
        }
        // A bonusType other than 1 or 2 leaves whatever title the layout or an earlier bind put
        // there.
        if (orderInfo.detail.bonusType == 1) {
            this.bonusTitleView.setText(R.string.checkout_total_bonus_title);
        } else if (orderInfo.detail.bonusType == 2) {
            this.bonusTitleView.setText(R.string.checkout_total_secret_title);
        }
        // Unlike the activity row, the coupon and privilege amounts show even when they are zero.
        this.couponContainer.setVisibility(View.VISIBLE);
        this.bonusPriceView.setText(MoneyFormatUtils.addNegativeYenSign(orderInfo.detail.bonusPrice));
        this.privilegePriceView.setText(MoneyFormatUtils.addNegativeYenSign(orderInfo.detail.privilegePrice));
        String privilegeTips = orderInfo.detail.privilegeTips;
        if (CommonUtils.isEmpty((CharSequence) privilegeTips)) {
            this.privilegeTipsView.setVisibility(View.GONE);
        } else {
            this.privilegeTipsView.setVisibility(View.VISIBLE);
            this.privilegeTipsView.setText(privilegeTips);
        }
        // This row is hidden when activityPrice parses to zero, and bind throws if it is not
        // numeric.
        setPriceOrHide(this.activityPriceView, this.activityContainer, orderInfo.detail.activityPrice);
        String shippingTips = orderInfo.detail.shippingTips;
        if (CommonUtils.isEmpty((CharSequence) shippingTips)) {
            this.shippingTipsView.setVisibility(View.GONE);
        } else {
            this.shippingTipsView.setVisibility(View.VISIBLE);
            this.shippingTipsView.setText(shippingTips);
        }
        // Flag 16 strikes the text through, flag 1 resets it to anti-aliased only
        if (orderInfo.detail.shippingDiscounted) {
            this.shippingPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
            this.shippingPriceView.getPaint().setAntiAlias(true);
            this.shippingPriceView.getPaint().setFlags(16 | 1);
        } else {
            // Setting the flags to 1 alone removes a strike-through left by an earlier discounted
            // bind.
            this.shippingPriceView.getPaint().setFlags(1);
            this.shippingPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        }
        String integralTips = orderInfo.detail.integralTips;
        if (CommonUtils.isEmpty((CharSequence) integralTips)) {
            this.integralTipsView.setVisibility(View.GONE);
        } else {
            this.integralTipsView.setVisibility(View.VISIBLE);
            this.integralTipsView.setText(integralTips);
        }
        // Duty-free orders show the tag on a red background and the price in red, never struck
        // through.
        if (orderInfo.detail.isDutyFree()) {
            this.taxTitleView.setText(R.string.checkout_tax_title_duty_free);
            this.taxTipsView.setText(orderInfo.detail.dutyFreeTag);
            this.taxTipsView.setBackgroundResource(R.drawable.bg_tag_red);
            this.taxPriceView.setText(MoneyFormatUtils.addYenSign(orderInfo.detail.dutyFreeTaxPrice));
            this.taxPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
            // Clears any strike-through left by an earlier non-duty-free, discounted bind.
            this.taxPriceView.getPaint().setFlags(1);
            this.taxPriceView.setText(MoneyFormatUtils.addYenSign(orderInfo.detail.dutyFreeTaxPrice));
            if (CommonUtils.isEmpty((CharSequence) orderInfo.detail.dutyFreeTag)) {
                this.taxTipsView.setVisibility(View.GONE);
            } else {
                this.taxTipsView.setVisibility(View.VISIBLE);
            }
        } else {
            this.taxTitleView.setText(R.string.checkout_tax_title);
            this.taxTipsView.setText(orderInfo.detail.taxTag);
            this.taxTipsView.setBackgroundResource(R.drawable.bg_tag_gray);
            // This follows the same strike-through and color rules as the shipping price.
            if (orderInfo.detail.taxDiscounted) {
                this.taxPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
                this.taxPriceView.getPaint().setAntiAlias(true);
                this.taxPriceView.getPaint().setFlags(16 | 1);
            } else {
                this.taxPriceView.getPaint().setFlags(1);
                this.taxPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            }
            this.taxPriceView.setText(MoneyFormatUtils.addYenSign(orderInfo.detail.taxPrice));
            if (CommonUtils.isEmpty((CharSequence) orderInfo.detail.taxTag)) {
                this.taxTipsView.setVisibility(View.GONE);
            } else {
                this.taxTipsView.setVisibility(View.VISIBLE);
            }
        }
        if (CommonUtils.g(orderInfo.detail.newUserDiscount)) {
            this.newUserDiscountContainer.setVisibility(View.VISIBLE);
        } else {
            this.newUserDiscountContainer.setVisibility(View.GONE);
        }
        // The new-user and integral amounts are written whether or not their rows are visible.
        this.newUserDiscountView.setText(MoneyFormatUtils.addNegativeYenSign(orderInfo.detail.newUserDiscount));
        this.integralPriceView.setText(MoneyFormatUtils.addNegativeYenSign(orderInfo.detail.integralPrice));
    }
}
