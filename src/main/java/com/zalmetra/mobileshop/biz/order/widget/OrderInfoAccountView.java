/*
 * Shows an order's price breakdown in one of three layouts, picked in bindOrder from order.total.
 * A separate rt container is used when houseId is "80". Otherwise the balance container is used,
 * with cross-border rows when isCrossBorderHouse() is true and domestic rows when it is not. The
 * constructor inflates order_info_balance once and caches its views, and bindOrder then writes
 * text, strike-through flags and visibility, hiding the other balance layout's rows with
 * hideViews. The bound order is kept so that a tap on the VIP discount row can open a detail
 * dialog built from its vipGoods.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.security.ExpressFormatter;
import app.security.TextSpans;
import text.StringUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.checkout.fragment.OrderVipDisDetailDialogFragment;
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderVipDiscountView;
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

import kotlin.text.StringsKt;

public class OrderInfoAccountView extends FrameLayout {

    private TextView goodsJpPriceValue;       //日本国内商品价格  海淘商品合计
    private TextView exchangeRateValue;       //今日汇率
    private TextView daigouServiceChargeValue;       //海淘服务费
    private TextView daigouServiceChargeDiscountValue;       //海淘服务费优惠
    private TextView jpExpressValue;      //日本邮费

    private TextView daigouBalanceBonus;    //海淘结算金

    private View membershipFeeContainer;    //会员费容器
    private TextView membershipFee;     //会员费

    private TextView balancePriceTotal;     //合计
    private TextView balancePrice;      //商品金额
    private TextView balanceTax;       //关税
    private TextView shippingFee;       //运费
    private TextView shippingTag;       //运费优惠标签

    private View shippingUpgradeView;       //运费升级
    private TextView shippingUpgradeFee;       //运费
    private TextView shippingUpgradeTag;       //运费升级标签

    private TextView balanceBonus;       //兑换金
    private TextView privilegeBonus;    //权益金
    private TextView privilegeTip;  //权益金提示
    private TextView balanceIntegral;    //积分
    private TextView integralTip;  //积分提示

    private TextView balanceActivity;       //促销
    private TextView daigouDiscount; // 海淘优惠金额，可能为空
    private TextView newUserDiscount; // 新人优惠
    private TextView taxTitle;      //关税说明文字
    private TextView taxTag;        //关税优惠标签

    private TextView discountPrice; //其他优惠
    /**
     * Holds the rows of both the cross-border and domestic layouts, and is shown whenever the rt
     * container is hidden.
     */
    private View balanceContainer;
    private View rtContainer; // 货币通容器
    private TextView rtPrice; // 货币通 商品金额
    private TextView rtJapanShippingFee; //货币通 日本运费
    private TextView rtServiceFee; // 货币通 服务费
    private TextView rtGlobalShippingFee; // 货币通 国际运费
    private TextView rtTax; // 货币通 关税
    private View rtTaxContainer; // 货币通 关税容器
    private TextView rtPriceTotal; // 货币通 合计

    /**
     * The last order passed to bindOrder. showVipDiscountDetail reads its vipGoods when the VIP
     * row is tapped.
     */
    private Order order;
    /**
     * The row wrapping newUserDiscount. Domestic binding shows it only when virginDiscount is
     * non-zero, and cross-border binding hides it by id.
     */
    private View newUserContainer;
    /**
     * Made visible and clickable only in the domestic branch, and only when total.vipDiscount is
     * positive.
     */
    private CheckOrderVipDiscountView vipDiscountView;

    public OrderInfoAccountView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderInfoAccountView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so every lookup below searches this layout's own children. Each
        // id must exist there, because bindOrder uses these fields directly.
        FrameLayout.inflate(context, R.layout.order_info_balance, this);
        this.goodsJpPriceValue = ((TextView) this.findViewById(R.id.goods_jp_price_value));
        this.exchangeRateValue = ((TextView) this.findViewById(R.id.exchange_rate_value));
        this.daigouServiceChargeValue = ((TextView) this.findViewById(R.id.daigou_service_charge_value));
        this.daigouServiceChargeDiscountValue = ((TextView) this.findViewById(R.id.daigou_service_charge_value_discount));
        this.jpExpressValue = ((TextView) this.findViewById(R.id.jp_express_value));
        this.daigouBalanceBonus = ((TextView) this.findViewById(R.id.order_info_daigou_balance_bonus));
        this.membershipFeeContainer = this.findViewById(R.id.order_info_balance_membership_fee_container);
        this.membershipFee = ((TextView) this.findViewById(R.id.order_info_balance_membership_fee));
        this.balancePrice = ((TextView) this.findViewById(R.id.order_info_balance_price));
        this.balanceTax = ((TextView) this.findViewById(R.id.order_info_balance_tax));
        this.shippingFee = ((TextView) this.findViewById(R.id.order_info_balance_shipping_fee));
        this.shippingTag = ((TextView) this.findViewById(R.id.order_info_balance_tag_shipping));
        this.balancePriceTotal = ((TextView) this.findViewById(R.id.order_info_balance_price_total));
        this.balanceBonus = ((TextView) this.findViewById(R.id.order_info_balance_bonus));
        this.privilegeBonus = ((TextView) this.findViewById(R.id.order_info_balance_privilege_bonus));
        this.privilegeTip = ((TextView) this.findViewById(R.id.order_info_balance_privilege_tip));
        this.balanceIntegral = ((TextView) this.findViewById(R.id.order_info_balance_integral));
        this.integralTip = ((TextView) this.findViewById(R.id.order_info_balance_integral_tip));
        this.balanceActivity = ((TextView) this.findViewById(R.id.order_info_balance_activity));
        this.newUserDiscount = ((TextView) this.findViewById(R.id.order_info_balance_new_user_discount));
        this.newUserContainer = this.findViewById(R.id.order_info_balance_new_user_container);
        this.taxTitle = ((TextView) this.findViewById(R.id.order_info_balance_tax_title));
        this.taxTag = ((TextView) this.findViewById(R.id.order_info_balance_tax_tag));
        this.discountPrice = ((TextView) this.findViewById(R.id.order_info_balance_discount_price));
        this.vipDiscountView = ((CheckOrderVipDiscountView) findViewById(R.id.vip_discount_price_view));
        shippingUpgradeView = findViewById(R.id.order_info_balance_shipping_upgrade_view);
        shippingUpgradeFee = findViewById(R.id.order_info_balance_shipping_upgrade_fee);
        shippingUpgradeTag = findViewById(R.id.order_info_balance_tag_shipping_upgrade);
        this.daigouDiscount = ((TextView) this.findViewById(R.id.order_info_balance_daigou_discount));
        this.rtContainer = this.findViewById(R.id.order_info_balance_container_rt);
        this.balanceContainer = this.findViewById(R.id.order_info_balance_container);
        this.rtPrice = ((TextView) this.findViewById(R.id.order_info_balance_rt_price));
        this.rtJapanShippingFee = ((TextView) this.findViewById(R.id.order_info_balance_rt_japan_shipping_fee));
        this.rtServiceFee = ((TextView) this.findViewById(R.id.order_info_balance_rt_service_fee));
        this.rtGlobalShippingFee = ((TextView) this.findViewById(R.id.order_info_balance_rt_global_shipping_fee));
        this.rtTax = ((TextView) this.findViewById(R.id.order_info_balance_rt_tax));
        this.rtTaxContainer = this.findViewById(R.id.order_info_balance_rt_tax_container);
        this.rtPriceTotal = ((TextView) this.findViewById(R.id.order_info_balance_rt_price_total));
    }

    /**
     * Static and driven by its view argument, so the lambda in bindOrder passes the view itself.
     * It does nothing when vipGoods is empty or when the context is not a FragmentActivity, since
     * showing the dialog needs a support FragmentManager. The dialog is tagged with its class
     * name.
     */
    public static void showVipDiscountDetail(OrderInfoAccountView view, View v) {
        if (!view.order.vipGoods.isEmpty()) {
            DialogFragment orderVipDisDetailDialogFragment = OrderVipDisDetailDialogFragment.newInstance(view.order.vipGoods, null);
            if (view.getContext() instanceof FragmentActivity) {
                orderVipDisDetailDialogFragment.show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), OrderVipDisDetailDialogFragment.class.getName());
            }
        }
    }

    /**
     * Each id must be in the inflated layout, because findViewById's result is used without a
     * check. This method only hides rows and never shows them again.
     */
    private void hideViews(int... ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(GONE);
        }
    }

    public void bindOrder(Order order) {
        this.order = order;
        // The literal is the receiver of equals, so a null houseId falls through to the else
        // branch instead of throwing.
        if (order.total != null && "80".equals(order.total.houseId)) {
            //货币通
            this.balanceContainer.setVisibility(GONE);
            this.rtContainer.setVisibility(VISIBLE);
            // The rt layout shows each amount through toPlainText and has no discount, bonus or
            // tip rows.
            this.rtPrice.setText(TextSpans.toPlainText(order.total.preTaxPrice));
            this.rtJapanShippingFee.setText(TextSpans.toPlainText(order.total.jpExpress));
            this.rtServiceFee.setText(TextSpans.toPlainText(order.total.daigouServiceCharge));
            this.rtGlobalShippingFee.setText(TextSpans.toPlainText(order.total.shippingFee));
            this.rtPriceTotal.setText(TextSpans.toPlainText(this.order.total.payAmount));
            // A zero taxPrice with a non-zero actualTaxPrice shows actualTaxPrice struck through.
            // If both are zero, the tax row is hidden. Otherwise taxPrice is shown plainly. The
            // row is made visible first and the plain branch clears the strike, since an earlier
            // bind of this view may have hidden or struck it.
            this.rtTaxContainer.setVisibility(VISIBLE);
            if (TextSpans.isZeroAmount(this.order.total.taxPrice) && !TextSpans.isZeroAmount(this.order.total.actualTaxPrice)) {
                this.rtTax.setText(TextSpans.toPlainText(order.total.actualTaxPrice));
                this.rtTax.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else if (TextSpans.isZeroAmount(order.total.taxPrice)) {
                this.rtTaxContainer.setVisibility(GONE);
            } else {
                this.rtTax.setText(TextSpans.toPlainText(order.total.taxPrice));
                this.rtTax.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }

        } else {
            // Switching back after an rt bind restores the balance container and hides rt.
            this.balanceContainer.setVisibility(VISIBLE);
            this.rtContainer.setVisibility(GONE);
            //海淘
            if (order.total != null && order.total.isCrossBorderHouse()) {
                // Hides domestic-only rows. The domestic branch turns some of them back on in a
                // later bind, such as the new-user and membership containers.
                this.hideViews(R.id.activity_container, R.id.discount_price_container,
                        R.id.integral_price_container, R.id.privilege_container,
                        R.id.coupon_container, R.id.order_info_balance_new_user_container,
                        R.id.shipping_upgrade, R.id.order_info_balance_membership_fee_container);


                // afterTaxPriceJp is inserted as a format argument into the common_price_jp string
                // rather than going through TextSpans.
                this.goodsJpPriceValue.setText(this.getContext().getResources().getString(R.string.common_price_jp, this.order.total.afterTaxPriceJp));
                this.exchangeRateValue.setText(order.total.daigouInfo.exchangeRate);
                this.jpExpressValue.setText(TextSpans.toPlainText(order.total.jpExpress));
                ((TextView) this.findViewById(R.id.order_info_balance_price_title)).setText(R.string.balance_price_rmb);
                this.balancePrice.setText(TextSpans.toPlainText(this.order.total.preTaxPrice));
                // The fee is struck through when isPostFree is set. Paint.setFlags replaces the
                // whole flag set, so the plain branch clears a strike left by an earlier bind
                // while keeping anti-aliasing.
                this.shippingFee.setText(TextSpans.toPlainText(this.order.total.getActualShippingFee2()));
                if (this.order.total.isPostFree) {
                    this.shippingFee.getPaint().setAntiAlias(true);
                    this.shippingFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    this.shippingFee.getPaint().setAntiAlias(true);
                    this.shippingFee.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
                // The shipping tag shows postFreeTips only when that string is non-empty, and is
                // hidden otherwise.
                String tagStr = this.order.total.postFreeTips;
                if (!StringUtils.isEmpty(tagStr)) {
                    this.shippingTag.setVisibility(VISIBLE);
                    this.shippingTag.setText(tagStr);
                } else {
                    this.shippingTag.setVisibility(GONE);
                }
                this.daigouServiceChargeValue.setText(TextSpans.toPlainText(order.total.daigouInfo.serviceCharge));
                View daiGouServiceDiscountView = findViewById(R.id.daigou_service_charge_discount);
                String discountStr = order.total.daigouInfo.serviceChargeDiscount;
                // A value of "5" shows the row with the raw string formatted as a discount. "0" or
                // "0.00" parses to zero and hides the row. A non-numeric value such as "n/a"
                // throws, is logged, becomes 0 and also hides the row.
                float discount;
                // 空或空白视为无值
                if (discountStr == null || StringsKt.isBlank(discountStr)) {
                    discount = Float.NaN;
                } else {
                    try {
                        discount = Float.parseFloat(discountStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        discount = 0;
                    }
                }
                if (Float.isNaN(discount) || discount == 0) {
                    daiGouServiceDiscountView.setVisibility(GONE);

                } else {
                    daiGouServiceDiscountView.setVisibility(VISIBLE);
                    daigouServiceChargeDiscountValue.setText(TextSpans.formatDiscountPrice(order.total.daigouInfo.serviceChargeDiscount));
                }
                // The settlement bonus row is always written from couponPrice, with no visibility
                // check.
                this.daigouBalanceBonus.setText(TextSpans.formatDiscountPrice(this.order.total.couponPrice));

                this.balancePriceTotal.setText(TextSpans.toPlainText(this.order.total.payAmount));
                // The discount row appears only when isPositive holds for the activityPrice
                // string. Any other value, including zero or an empty string, hides it.
                if (StringUtils.isPositive(this.order.total.activityPrice)) {
                    View daigouDiscountView = this.findViewById(R.id.order_info_balance_daigou_discount_container);
                    daigouDiscountView.setVisibility(VISIBLE);
                    this.daigouDiscount.setText(TextSpans.formatDiscountPrice(this.order.total.activityPrice));
                } else {
                    View daigouDiscountView = this.findViewById(R.id.order_info_balance_daigou_discount_container);
                    daigouDiscountView.setVisibility(GONE);
                }
                taxTitle.setText(getContext().getString(R.string.balance_tariff));
                taxTag.setText(order.total.taxTips);
                // The tax tag is shown only when taxTips is non-empty, and its text is written
                // either way.
                if(StringUtils.isEmpty(order.total.taxTips)){
                    taxTag.setVisibility(GONE);
                }else {
                    taxTag.setVisibility(VISIBLE);
                }
                // A non-numeric taxPrice is shown verbatim as text. Numeric values go through
                // toPlainText.
                if (!StringUtils.isNumeric(order.total.taxPrice)) {
                    this.balanceTax.setText(order.total.taxPrice);
                } else {
                    this.balanceTax.setText(TextSpans.toPlainText(order.total.taxPrice));
                }
                // The flags are reset to anti-aliasing only before the strike check, so an earlier
                // strike never carries over. The strike branch leaves the text color as it was,
                // while the other branch sets dark gray.
                this.balanceTax.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                if (order.total.isTaxDelLine) {
                    this.balanceTax.getPaint().setAntiAlias(true);
                    this.balanceTax.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    this.balanceTax.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                }

            } else {
                // Hides cross-border-only rows. When its values call for them, the cross-border
                // branch shows the service charge discount and daigou discount rows again.
                this.hideViews(R.id.price_jp_container, R.id.exchange_rate_container,
                        R.id.daigou_service_charge, R.id.daigou_service_charge_discount, R.id.jp_express_container,
                        R.id.daigou_coupon_container, R.id.order_info_balance_daigou_discount_container);


                // The voucher amount comes from the order itself rather than from order.total like
                // the other amounts.
                this.discountPrice.setText(TextSpans.formatDiscountPrice(this.order.voucherPrice));
                this.balancePrice.setText(TextSpans.toPlainText(this.order.total.preTaxPrice));
                this.balanceTax.setText(TextSpans.toPlainText(this.order.total.taxPrice));
                // Clears any strike from an earlier bind before the duty-free or tariff branch
                // below decides the tax styling.
                this.balanceTax.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                this.shippingFee.setText(TextSpans.toPlainText(this.order.total.getActualShippingFee2()));
                if (this.order.total.isPostFree) {
                    this.shippingFee.getPaint().setAntiAlias(true);
                    this.shippingFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    this.shippingFee.getPaint().setAntiAlias(true);
                    this.shippingFee.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
                String tagStr = this.order.total.postFreeTips;
                if (!StringUtils.isEmpty(tagStr)) {
                    this.shippingTag.setVisibility(VISIBLE);
                    this.shippingTag.setText(tagStr);
                } else {
                    this.shippingTag.setVisibility(GONE);
                }
                OrderExpress expressUpgrade = this.order.total.expressUpgrade;
                // The upgrade row needs both an upgrade object and a non-zero fee. Otherwise it is
                // hidden, so a stale upgrade from an earlier bind does not remain.
                if (expressUpgrade != null && StringUtils.isNonZero(expressUpgrade.getExpressUpgradeFee())) {
                    shippingUpgradeView.setVisibility(VISIBLE);
                    shippingUpgradeFee.setText(TextSpans.toPlainText(expressUpgrade.getExpressUpgradeFee()));
                    // The tag text is the upgrade's description as passed through
                    // ExpressFormatter.formatDesc.
                    shippingUpgradeTag.setText(ExpressFormatter.formatDesc(expressUpgrade.getDesc()));
                } else {
                    shippingUpgradeView.setVisibility(GONE);
                }

                this.balancePriceTotal.setText(TextSpans.toPlainText(this.order.total.payAmount));
                this.balanceBonus.setText(TextSpans.formatDiscountPrice(this.order.total.couponPrice));
                this.privilegeBonus.setText(TextSpans.formatDiscountPrice(this.order.total.priCoupon));

                // Each tip under a bonus row shows only when its string is non-empty, which leaves
                // just the amount otherwise.
                String privilegeTipStr = this.order.total.priCouponTips;
                if (!StringUtils.isEmpty(privilegeTipStr)) {
                    this.privilegeTip.setText(privilegeTipStr);
                    this.privilegeTip.setVisibility(VISIBLE);
                } else {
                    this.privilegeTip.setVisibility(GONE);
                }

                this.balanceIntegral.setText(TextSpans.formatDiscountPrice(this.order.total.scoreCouponCash));
                String integralTipStr = this.order.total.scoreTips;
                if (!StringUtils.isEmpty(integralTipStr)) {
                    this.integralTip.setVisibility(VISIBLE);
                    this.integralTip.setText(integralTipStr);
                } else {
                    this.integralTip.setVisibility(GONE);
                }

                this.balanceActivity.setText(TextSpans.formatDiscountPrice(this.order.total.activityPrice));
                // The discount text is written even when its row ends up hidden just below.
                this.newUserDiscount.setText(TextSpans.formatDiscountPrice(this.order.total.virginDiscount));
                if (StringUtils.isNonZero(this.order.total.virginDiscount)) {
                    this.newUserContainer.setVisibility(VISIBLE);
                } else {
                    this.newUserContainer.setVisibility(GONE);
                }

                // Duty-free replaces the tax row with its own title, exciseTaxPrice in red and
                // exciseTaxTips on a red tag. The else branch repeats the daigou tax handling.
                if (this.order.isDutyFree()) {
                    taxTitle.setText(getContext().getString(R.string.checkout_tax_title_duty_free));
                    balanceTax.setText(TextSpans.toPlainText(order.exciseTaxPrice));
                    balanceTax.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
                    taxTag.setText(order.exciseTaxTips);
                    taxTag.setBackgroundResource(R.drawable.bg_tag_red);
                    if (!StringUtils.isEmpty(order.exciseTaxTips)) {
                        taxTag.setVisibility(VISIBLE);
                    } else {
                        taxTag.setVisibility(GONE);
                    }

                } else {
                    taxTitle.setText(getContext().getString(R.string.balance_tariff));
                    taxTag.setText(order.total.taxTips);
                    if(StringUtils.isEmpty(order.total.taxTips)){
                        taxTag.setVisibility(GONE);
                    }else {
                        taxTag.setVisibility(VISIBLE);
                    }
                    // The paint was already reset to anti-aliasing only before the duty-free
                    // check, so only the strike needs adding here.
                    if (!StringUtils.isNumeric(order.total.taxPrice)) {
                        this.balanceTax.setText(order.total.taxPrice);
                    } else {
                        this.balanceTax.setText(TextSpans.toPlainText(order.total.taxPrice));
                    }
                    if (order.total.isTaxDelLine) {
                        this.balanceTax.getPaint().setAntiAlias(true);
                        this.balanceTax.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        this.balanceTax.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                    }
                }
                // The membership row is shown only for a non-zero serviceCharge, but its text is
                // set either way.
                if (StringUtils.isNonZero(order.total.serviceCharge)) {
                    this.membershipFeeContainer.setVisibility(VISIBLE);
                } else {
                    this.membershipFeeContainer.setVisibility(GONE);
                }
                this.membershipFee.setText(TextSpans.toPlainText(order.total.serviceCharge));
                // Visibility depends on total.vipDiscount, while the amount shown is the order's
                // vipDiscount.
                if (StringUtils.isPositive(this.order.total.vipDiscount)) {//会员折扣>0才显示、
                    this.vipDiscountView.setVisibility(View.VISIBLE);
                    this.vipDiscountView.setDiscountPrice(this.order.vipDiscount);
                    // The handler reads the view's order at tap time, so a tap uses whichever
                    // order was bound last.
                    this.vipDiscountView.setOnClickListener(v -> showVipDiscountDetail(OrderInfoAccountView.this, v));
                } else {
                    this.vipDiscountView.setVisibility(View.GONE);
                }
            }
        }
    }
}
