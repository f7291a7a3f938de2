/*
 * Renders the price breakdown of a checkout order from a CheckoutData snapshot, with two layouts
 * chosen by orderTotal.isCrossBorderHouse(). bindOrder fills the fixed rows (goods price,
 * shipping, weight, tax, fees) and then rebuilds two dynamic containers. normalLayout receives
 * discount rows and the asset pickers that apply; expandLayout receives coupon or points pickers
 * with nothing usable and is revealed through an expand button. The crossBorder flag saved by
 * bindOrder later steers the static fee-explanation click handlers. The expanded flag written by
 * setExpanded is read back by bindOrder, so a rebind keeps the user's open or closed state. Row
 * clicks go to listener objects that are built with this view and an index or the data.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.checkout.CheckOrderFeeExplainActivity;
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.OrderTotal;

import app.checkout.CheckoutData;
import app.dispatch.ClickDispatcher;
import app.security.FontUtils;
import app.security.TextSpans;
import app.links.ShareLinks;
import text.StringUtils;
import app.util3.ViewUtils;

public class CheckOrderTotalView extends LinearLayout{
    /**
     * Whether the hidden section is open; package-private, written by setExpanded and read at the
     * end of bindOrder to restore the section after a rebind.
     */
    boolean expanded = false;
    /**
     * Set by bindOrder when at least one row lands in normalLayout; when false, normalLayout is
     * made gone.
     */
    private boolean hasItems = false;
    /**
     * Set by bindOrder when a picker with nothing usable is moved to the hidden section; it
     * decides whether the expand button is shown.
     */
    private boolean hasHiddenItems = false;

    private View jpShippingFeeContainer;
    private TextView jpShippingPrice;

    private View jpPriceContainer;
    private TextView jpGoodsPrice;

    private View exchangeRateContainer;
    private TextView exchangeRateValue;

    private View daigouServiceContainer;
    private TextView serviceChargePrice;

    private TextView shippingFeeWeight;

    private View membershipFeeContainer;
    private TextView membershipFeeValue;

    private TextView goodsPrice;
    CheckOrderTotalListener listener;

    private TextView shippingDesc;
    private TextView shippingPrice;

    private TextView taxPrice;
    private TextView balanceTaxTag;

    private View shippingUpgradeContainer;
    private TextView shippingUpgradePrice;
    /**
     * Coupon from allCoupons whose userCouponId equals the order's userCouponId, or null when none
     * matches; reset on each bind.
     */
    private Bonus selectedBonus;
    /**
     * Voucher whose userVoucherId equals the order's voucherInfo.userVoucherId, or null when none
     * matches or the list is empty; reset on each bind.
     */
    private Bonus selectedMoneyBonus;

    /**
     * Container for rows that are always shown; emptied and refilled by each bindOrder call.
     */
    private LinearLayout normalLayout;
    /**
     * Container for pickers with nothing usable; it is visible only while hasHiddenItems and
     * expanded are both true.
     */
    private LinearLayout expandLayout;
    private LinearLayout expandButton;
    private TextView expandText;
    private ImageView expandIcon;
    /**
     * Recreated on every bind, so the previous instance leaves with the views removed from the
     * containers.
     */
    private CheckOrderBonusView bonusView;
    /**
     * Copy of orderTotal.isCrossBorderHouse() from the last bind; the static click handlers read
     * it to pick which explanation page to open, so it is false before the first bind.
     */
    private boolean crossBorder;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Inflates the total layout into this view and caches every row it updates. Four fee rows each
     * get a TotalViewClickListener built with this view and a distinct index from 0 to 3, so the
     * handler can tell the rows apart.
     */
    public CheckOrderTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.check_order_fs_item_total, this);

        jpShippingFeeContainer = findViewById(R.id.check_order_total_jp_shipping_fee);
        jpShippingPrice = findViewById(R.id.check_order_total_jp_shipping_price);

        jpPriceContainer = findViewById(R.id.price_jp_container);
        jpGoodsPrice = findViewById(R.id.goods_jp_price_value);

        exchangeRateContainer = findViewById(R.id.exchange_rate_container);
        exchangeRateContainer.setOnClickListener(new TotalViewClickListener(this, 0));
        exchangeRateValue = findViewById(R.id.exchange_rate_value);

        daigouServiceContainer = findViewById(R.id.check_order_total_daigou_service_charge);
        daigouServiceContainer.setOnClickListener(new TotalViewClickListener(this, 1));

        serviceChargePrice = findViewById(R.id.check_order_total_service_charge_price);

        shippingFeeWeight = findViewById(R.id.check_order_total_shipping_fee_weight);

        membershipFeeContainer = findViewById(R.id.check_order_membership_fee_container);
        membershipFeeValue = findViewById(R.id.check_order_membership_fee);

        goodsPrice = findViewById(R.id.check_order_total_goods_price);
        shippingDesc = findViewById(R.id.check_order_total_shipping_desc);
        shippingPrice = findViewById(R.id.check_order_total_shipping_price);
        taxPrice = findViewById(R.id.check_order_total_tax_price);
        balanceTaxTag = findViewById(R.id.check_order_balance_tax_tag);
        findViewById(R.id.check_order_total_shipping_fee).setOnClickListener(new TotalViewClickListener(this, 2));
        findViewById(R.id.check_order_total_tax).setOnClickListener(new TotalViewClickListener(this, 3));
        shippingUpgradeContainer = findViewById(R.id.check_order_shipping_upgrade);
        shippingUpgradePrice = findViewById(R.id.check_order_shipping_upgrade_price);
        normalLayout = findViewById(R.id.total_view_normal_layout);
        expandLayout = findViewById(R.id.total_view_expand_layout);
        expandButton = findViewById(R.id.total_expand_button);
        expandText = findViewById(R.id.total_view_expand_tv);
        expandIcon = findViewById(R.id.total_view_expand_icon);
    }

    /**
     * Opens the service-charge explanation. For a cross-border order (as of the last bindOrder) it
     * opens a fixed rule page in ShoppingWebActivity; otherwise it opens
     * CheckOrderFeeExplainActivity with the featured-article URL in the "weburl" extra. Static
     * with the view passed in explicitly; the clicked View v is not read.
     */
    public static void onDaigouServiceClick(CheckOrderTotalView view, View v) {
        Context context;
        String url;
        if (view.crossBorder) {
            context = view.getContext();
            url = ShareLinks.fromPage;
            ShoppingWebActivity.start(context, "https://m.shop.example/rule/daigou", false);
            return;
        }
        context = view.getContext();
        url = ShareLinks.getFeaturedArticleUrl(false);
        Intent intent = new Intent();
        intent.setClass(context, CheckOrderFeeExplainActivity.class);
        intent.putExtra("weburl", url);
        context.startActivity(intent);

    }

    /**
     * Same choice as onDaigouServiceClick, but with a different fixed rule page in the
     * cross-border case; the other path opens the same explanation activity with the same URL.
     */
    public static void onShippingFeeClick(CheckOrderTotalView view, View v) {
        Context context;
        String url;
        if (view.crossBorder) {
            context = view.getContext();
            url = ShareLinks.fromPage;
            ShoppingWebActivity.start(context, "https://m.shop.example/rule/daigouyunfei", false);
            return;
        }
        context = view.getContext();
        url = ShareLinks.getFeaturedArticleUrl(false);
        Intent intent = new Intent();
        intent.setClass(context, CheckOrderFeeExplainActivity.class);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }

    /**
     * Shows or hides the hidden section and switches its label and arrow icon. The stored flag
     * also decides the section's visibility the next time bindOrder runs. The expand button's own
     * visibility is left to bindOrder.
     */
    static void setExpanded(CheckOrderTotalView view, boolean expand) {
        view.expanded = expand;
        if (expand) {
            view.expandLayout.setVisibility(VISIBLE);
            view.expandText.setText("点击收起");
            view.expandIcon.setImageResource(R.drawable.ic_arrow_up);
            return;
        }
        view.expandLayout.setVisibility(GONE);
        view.expandText.setText("已为您隐藏不可用的虚拟资产");
        view.expandIcon.setImageResource(R.drawable.ic_arrow_down);
    }

    /**
     * Builds a new 1px, full-width gray line with a 15dp left inset and 5dp above and below. A
     * fresh instance is needed for each use because a View can have only one parent.
     */
    private View createDividerView() {
        View line = new View(this.getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams.leftMargin = ViewUtils.dpToPxOrZero(this.getContext(), 15);
        layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(this.getContext(), 5);
        layoutParams.topMargin = ViewUtils.dpToPxOrZero(this.getContext(), 5);
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.BgColorGrayNormal));
        return line;
    }

    /**
     * Rebinds every price row from checkoutData and may be called repeatedly, since both dynamic
     * containers are cleared and all pickers are recreated each time. orderTotal and allCoupons
     * must be non-null, and each coupon's userCouponId must be non-null because equals is called
     * on it. The cross-border branch also needs orderTotal.daigouInfo to be non-null.
     */
    public void bindOrder(CheckoutData checkoutData) {
        String tmp;
        CheckOrderIntegralView integralView;
        // Reset before either branch, so flags from a previous bind cannot keep sections visible.
        hasItems = false;
        hasHiddenItems = false;
        crossBorder = checkoutData.orderTotal.isCrossBorderHouse();
        // Cross-border (daigou) order
        if (checkoutData.orderTotal.isCrossBorderHouse()) {
            // Rows used only by domestic orders: shipping upgrade and membership fee.
            View[] views = {shippingUpgradeContainer, membershipFeeContainer};
            for (View view : views) {
                view.setVisibility(GONE);
            }
            tmp = getContext().getResources().getString(R.string.common_price_jp, checkoutData.orderTotal.afterTaxPriceJp);
            jpGoodsPrice.setText(tmp);
            exchangeRateValue.setText(checkoutData.orderTotal.daigouInfo.exchangeRate);
            ((TextView) findViewById(R.id.goods_price_title)).setText(R.string.balance_price_rmb);
            // In this branch the goods-price row is relabeled and shows the pre-tax price, while
            // afterTaxPriceJp goes to the separate JP price row.
            goodsPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.preTaxPrice));
            goodsPrice.setTypeface(FontUtils.getTypeface(getContext()));
            // Free shipping hides the threshold tip and shows a fixed label. Otherwise the tip
            // view is shown even when postFreeTips is empty, whereas the domestic branch hides an
            // empty tip.
            if (checkoutData.orderTotal.isPostFree) {
                shippingDesc.setVisibility(GONE);
                shippingPrice.setText("免运费");
            } else {
                shippingDesc.setVisibility(VISIBLE);
                shippingDesc.setText(checkoutData.orderTotal.postFreeTips);
                shippingPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.getActualShippingFee2()));
                shippingPrice.setTypeface(FontUtils.getTypeface(getContext()));
            }
            int weight = checkoutData.orderTotal.shippingWeight;
            // Weights below 1000 are shown in grams, larger ones in kilograms via float division
            // and string concatenation: 800 gives "800g", 1500 gives "1.5kg" and 2000 gives
            // "2.0kg".
            tmp = weight >= 1000 ? (((float) weight) / 1000.0f) + "kg" : weight + "g";
            shippingFeeWeight.setText(getResources().getString(R.string.balance_postage_with_weight, new Object[]{tmp}));
            serviceChargePrice.setText(TextSpans.toDisplayText(checkoutData.orderTotal.daigouInfo.serviceCharge));
            serviceChargePrice.setTypeface(FontUtils.getTypeface(getContext()));
            jpShippingPrice.setText(TextSpans.toDisplayText(checkoutData.orderTotal.daigouInfo.jpShippingFee));
            jpShippingPrice.setTypeface(FontUtils.getTypeface(getContext()));
            // Duty-free orders show the excise tax in red. Clearing bit 16
            // (Paint.STRIKE_THRU_TEXT_FLAG) removes a strike-through that an earlier bind may have
            // left on this reused TextView.
            if (checkoutData.orderTotal.isDutyFree()) {
                taxPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.exciseTaxPrice));
                taxPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
                taxPrice.getPaint().setFlags(taxPrice.getPaint().getFlags() & ~16);
                taxPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.exciseTaxPrice));
            } else {
                balanceTaxTag.setText(checkoutData.orderTotal.taxTips);
                // The tax tag is visible only when taxTips is non-empty.
                if (StringUtils.isEmpty(checkoutData.orderTotal.taxTips)) {
                    balanceTaxTag.setVisibility(GONE);
                } else {
                    balanceTaxTag.setVisibility(VISIBLE);
                }
                // A non-numeric taxPrice is treated as display text and shown as is; a numeric one
                // goes through TextSpans.toPlainText.
                if (!StringUtils.isNumber(checkoutData.orderTotal.taxPrice)) {
                    taxPrice.setText(checkoutData.orderTotal.taxPrice);
                } else {
                    taxPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.taxPrice));
                }
                // The tax amount is drawn struck through.
                if (checkoutData.orderTotal.isTaxDelLine) {
                    taxPrice.getPaint().setAntiAlias(true);
                    taxPrice.getPaint().setFlags(taxPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    // Without strike-through, the flag is cleared so a line from an earlier bind
                    // does not persist, and the color is reset to dark gray.
                    taxPrice.getPaint().setFlags(taxPrice.getPaint().getFlags() & ~16);
                    taxPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                }
            }

            // Both dynamic containers are emptied first; otherwise each rebind would append a
            // second copy of every row and picker.
            normalLayout.removeAllViews();
            expandLayout.removeAllViews();
            // A simple title-and-price row for activityPrice is added only when that value is
            // non-zero. Discount amounts in these rows go through TextSpans.toAltText rather than
            // toPlainText.
            if (StringUtils.isNonZero(checkoutData.orderTotal.activityPrice)) {
                hasItems = true;
                View itemTotal = LayoutInflater.from(getContext()).inflate(R.layout.check_order_total_simple_item, normalLayout, false);
                ((TextView) itemTotal.findViewById(R.id.group_title)).setText("平台补贴");
                TextView groupPrice = (TextView) itemTotal.findViewById(R.id.group_price);
                groupPrice.setText(TextSpans.toAltText(checkoutData.orderTotal.activityPrice));
                groupPrice.setTypeface(FontUtils.getTypeface(getContext()));
                normalLayout.addView(itemTotal);
            }
            // A new coupon picker is built for each bind, and its clicks go to a
            // TotalViewSecondActionListener holding this view.
            bonusView = new CheckOrderBonusView(getContext());
            bonusView.setOnClickListener(new TotalViewSecondActionListener(this));
            selectedBonus = null;
            int availableCount = 0;
            // Counts coupons that are available and not locked, and remembers the coupon whose
            // userCouponId equals the order's; with duplicates, the last match wins. Example: one
            // available coupon, one available but locked, and one unavailable give availableCount
            // 1.
            for (Bonus tmpBonus : checkoutData.allCoupons) {
                if (tmpBonus.available && !tmpBonus.locked) {
                    availableCount++;
                }
                if (tmpBonus.userCouponId.equals(checkoutData.orderTotal.userCouponId)) {
                    selectedBonus = tmpBonus;
                }
            }
            // With at least one usable coupon, the picker goes after a divider into the visible
            // list. With none, it moves with its own divider into the hidden section and sets
            // hasHiddenItems, so the expand button appears.
            if (availableCount > 0) {
                hasItems = true;
                normalLayout.addView(createDividerView());
                normalLayout.addView(bonusView);
            } else {
                hasHiddenItems = true;
                expandLayout.addView(createDividerView());
                expandLayout.addView(bonusView);
            }
            // Bound after placement, with the matched coupon (or null) and the usable count.
            bonusView.bindBonus(checkoutData, selectedBonus, availableCount);
            // A service-charge reduction row is added when the value is non-zero. When
            // serviceChargeReductionTips is present, its title formats the tips into a resource
            // string.
            if (StringUtils.isNonZero(checkoutData.orderTotal.daigouInfo.serviceChargeReduction)) {
                hasItems = true;
                View itemTotal2 = LayoutInflater.from(getContext()).inflate(R.layout.check_order_total_simple_item, normalLayout, false);
                TextView groupTitle = (TextView) itemTotal2.findViewById(R.id.group_title);
                if (StringUtils.isEmpty(checkoutData.orderTotal.daigouInfo.serviceChargeReductionTips)) {
                    groupTitle.setText(R.string.balance_service_charge_reduction);
                } else {
                    groupTitle.setText(getResources().getString(R.string.balance_service_charge_reduction_with_tips, new Object[]{checkoutData.orderTotal.daigouInfo.serviceChargeReductionTips}));
                }
                ((TextView) itemTotal2.findViewById(R.id.group_price)).setText(TextSpans.toAltText(checkoutData.orderTotal.daigouInfo.serviceChargeReduction));
                normalLayout.addView(itemTotal2);
            }
            // In both branches, the expand button gets a TotalViewExpandListener holding this
            // view.
            expandButton.setOnClickListener(new TotalViewExpandListener(this));

        } else {
            // Rows used only by cross-border orders are hidden for domestic orders.
            View[] views = {jpPriceContainer, exchangeRateContainer, daigouServiceContainer, jpShippingFeeContainer};
            for (View view : views) {
                view.setVisibility(GONE);
            }
            goodsPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.nonActivityFinalPrice));
            goodsPrice.setTypeface(FontUtils.getTypeface(getContext()));
            OrderExpress expressUpgrade = checkoutData.orderTotal.expressUpgrade;
            // The upgrade row needs both an expressUpgrade object and a non-zero extra freight.
            if (expressUpgrade != null && StringUtils.isNonZero(expressUpgrade.getExtraFreight())) {
                OrderExpress upgrade = checkoutData.orderTotal.expressUpgrade;
                shippingUpgradeContainer.setVisibility(VISIBLE);
                shippingUpgradePrice.setText(TextSpans.toPlainText(upgrade.getExtraFreight()));
                shippingUpgradePrice.setTypeface(FontUtils.getTypeface(getContext()));
            } else {
                shippingUpgradeContainer.setVisibility(GONE);
            }
            OrderTotal orderTotal = checkoutData.orderTotal;
            if (orderTotal.isPostFree) {
                shippingDesc.setVisibility(GONE);
                shippingPrice.setText("免运费");
            } else {
                // Here an empty free-shipping tip hides the description.
                shippingDesc.setVisibility(StringUtils.isEmpty(orderTotal.postFreeTips) ? GONE : VISIBLE);
                shippingDesc.setText(checkoutData.orderTotal.postFreeTips);
                shippingPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.getActualShippingFee2()));
                shippingPrice.setTypeface(FontUtils.getTypeface(getContext()));
            }

            int weight2 = checkoutData.orderTotal.shippingWeight;
            tmp = weight2 >= 1000 ? (((float) weight2) / 1000.0f) + "kg" : weight2 + "g";
            shippingFeeWeight.setText(getResources().getString(R.string.balance_postage_with_weight, new Object[]{tmp}));
            if (checkoutData.orderTotal.isDutyFree()) {
                taxPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.exciseTaxPrice));
                taxPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
                taxPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.exciseTaxPrice));
            } else {
                balanceTaxTag.setText(checkoutData.orderTotal.taxTips);
                if (StringUtils.isEmpty(checkoutData.orderTotal.taxTips)) {
                    balanceTaxTag.setVisibility(View.GONE);
                } else {
                    balanceTaxTag.setVisibility(View.VISIBLE);
                }
                // A non-numeric taxPrice is shown as text and a positive number is formatted; any
                // other numeric value shows a fixed label instead of an amount.
                if (!StringUtils.isNumber(checkoutData.orderTotal.taxPrice)) {
                    taxPrice.setText(checkoutData.orderTotal.taxPrice);
                } else if (StringUtils.isPositive(checkoutData.orderTotal.taxPrice)) {
                    taxPrice.setText(TextSpans.toPlainText(checkoutData.orderTotal.taxPrice));
                } else {
                    taxPrice.setText("包税费");
                }
            }
            // The membership fee row is visible only for a positive serviceCharge, but its value
            // is set either way.
            if (StringUtils.isPositive(checkoutData.orderTotal.serviceCharge)) {
                membershipFeeContainer.setVisibility(VISIBLE);
            } else {
                membershipFeeContainer.setVisibility(GONE);
            }
            membershipFeeValue.setText(TextSpans.toPlainText(checkoutData.orderTotal.serviceCharge));
            membershipFeeValue.setTypeface(FontUtils.getTypeface(getContext()));
            // After the containers are emptied, this branch always places a divider at the top of
            // the visible list.
            normalLayout.removeAllViews();
            expandLayout.removeAllViews();

            normalLayout.addView(createDividerView());

            // Optional rows follow in a fixed order: promoAmount, activityPrice, coupon picker,
            // points picker, vouchers, priCoupon, then the virginNameAction row. Each one that is
            // present sets hasItems.
            if (StringUtils.isNonZero(checkoutData.orderTotal.promoAmount)) {
                hasItems = true;
                View itemTotal3 = LayoutInflater.from(getContext()).inflate(R.layout.check_order_total_simple_item, normalLayout, false);
                ((TextView) itemTotal3.findViewById(R.id.group_title)).setText("商品直降");
                ((TextView) itemTotal3.findViewById(R.id.group_price)).setText(TextSpans.toAltText(checkoutData.orderTotal.promoAmount));
                normalLayout.addView(itemTotal3);
            }
            if (StringUtils.isNonZero(checkoutData.orderTotal.activityPrice)) {
                hasItems = true;
                View itemTotal4 = LayoutInflater.from(getContext()).inflate(R.layout.check_order_total_simple_item, normalLayout, false);
                ((TextView) itemTotal4.findViewById(R.id.group_title)).setText("活动优惠");
                TextView groupPrice2 = (TextView) itemTotal4.findViewById(R.id.group_price);
                groupPrice2.setText(TextSpans.toAltText(checkoutData.orderTotal.activityPrice));
                groupPrice2.setTypeface(FontUtils.getTypeface(getContext()));
                normalLayout.addView(itemTotal4);
            }
            // A new coupon picker whose clicks go to TotalViewFirstActionListener. In this branch
            // a coupon counts as usable when it is available, whatever its locked flag says.
            bonusView = new CheckOrderBonusView(getContext());
            bonusView.setOnClickListener(new TotalViewFirstActionListener(this));
            selectedBonus = null;
            int availableCount2 = 0;
            for (Bonus tmpBonus2 : checkoutData.allCoupons) {
                if (tmpBonus2.available) {
                    availableCount2++;
                }
                if (tmpBonus2.userCouponId.equals(checkoutData.orderTotal.userCouponId)) {
                    selectedBonus = tmpBonus2;
                }
            }
            // With no usable coupon, the picker is not placed yet; it is appended to the hidden
            // section further down, after any divider there.
            if (availableCount2 > 0) {
                hasItems = true;
                normalLayout.addView(bonusView);
            } else {
                hasHiddenItems = true;
            }
            bonusView.bindBonus(checkoutData, selectedBonus, availableCount2);
            // The points picker is bound and wired before placement; IntegralToggleClickListener
            // receives this view, the data and the picker.
            integralView = new CheckOrderIntegralView(getContext());
            integralView.bindOrder(checkoutData);
            integralView.setOnClickListener(new IntegralToggleClickListener(this, checkoutData, integralView));
            // A non-zero useScore shows the points picker in the visible list and makes it
            // clickable. Otherwise it is made non-clickable and appended to the hidden section
            // later.
            if (checkoutData.orderTotal.useScore != 0) {
                hasItems = true;
                integralView.setClickable(true);
                normalLayout.addView(integralView);
            } else {
                hasHiddenItems = true;
                integralView.setClickable(false);
            }
            // Reset so that a voucher matched in an earlier bind is not reused.
            selectedMoneyBonus = null;

            int count = 0;
            // Vouchers are walked only when CommonUtils.isEmpty returns false for the list. Matching reads
            // orderTotal.voucherInfo, so voucherInfo must be non-null here.
            if (!StringUtils.isEmpty(checkoutData.vouchers)) {
                for (Bonus voucher : checkoutData.vouchers) {
                    if (voucher.available) {
                        count++;
                    }
                    // Each voucher's userVoucherId must be non-null because equals is called on
                    // it; with duplicates, the last match wins.
                    if (voucher.userVoucherId.equals(checkoutData.orderTotal.voucherInfo.userVoucherId)) {
                        selectedMoneyBonus = voucher;
                    }
                }
            }
            // The voucher picker exists only when at least one voucher is available. With none, it
            // goes into neither container and does not set hasHiddenItems.
            if (count > 0) {
                hasItems = true;
                CheckOrderMoneyBonusView moneyBonusView = new CheckOrderMoneyBonusView(getContext());
                moneyBonusView.bindBonus(checkoutData, selectedMoneyBonus, count);
                moneyBonusView.setOnClickListener(new TotalViewThirdActionListener(this));
                normalLayout.addView(moneyBonusView);
            }
            if (StringUtils.isNonZero(checkoutData.orderTotal.priCoupon)) {
                hasItems = true;
                View itemTotal5 = LayoutInflater.from(getContext()).inflate(R.layout.check_order_total_simple_item, normalLayout, false);
                ((TextView) itemTotal5.findViewById(R.id.group_title)).setText("段位特权优惠");
                ((TextView) itemTotal5.findViewById(R.id.group_price)).setText(TextSpans.toAltText(checkoutData.orderTotal.priCoupon));
                normalLayout.addView(itemTotal5);
            }
            // Row titled and valued from virginNameAction's desc and name, with a visible help
            // icon whose clicks go to a ClickDispatcher holding this view and the data.
            if (checkoutData.orderTotal.virginNameAction != null) {
                hasItems = true;
                View itemTotal6 = LayoutInflater.from(getContext()).inflate(R.layout.check_order_total_simple_item, normalLayout, false);
                ((TextView) itemTotal6.findViewById(R.id.group_title)).setText(checkoutData.orderTotal.virginNameAction.desc);
                ((TextView) itemTotal6.findViewById(R.id.group_price)).setText(TextSpans.toAltText(checkoutData.orderTotal.virginNameAction.name));
                ImageView groupHelp = (ImageView) itemTotal6.findViewById(R.id.group_help);
                groupHelp.setVisibility(VISIBLE);
                groupHelp.setOnClickListener(new ClickDispatcher(this, checkoutData));
                normalLayout.addView(itemTotal6);
            }
            // When the visible list got no optional rows, the hidden section gets its own leading
            // divider.
            if (!hasItems) {
                expandLayout.addView(createDividerView());
            }
            // Deferred placement: an unusable coupon picker and then an unused points picker go
            // into the hidden section, in that order.
            if (availableCount2 <= 0) {
                expandLayout.addView(bonusView);
            }
            if (checkoutData.orderTotal.useScore == 0) {
                expandLayout.addView(integralView);
            }
            expandButton.setOnClickListener(new TotalViewExpandListener(this));
        }
        // normalLayout is shown only if some row landed in it; in the domestic branch it otherwise
        // holds just the divider.
        if (hasItems) {
            normalLayout.setVisibility(VISIBLE);
        } else {
            normalLayout.setVisibility(View.GONE);
        }
        // The expand button appears only when there are hidden items. The section's visibility and
        // label come from the expanded field, so a rebind leaves it as the user left it. The arrow
        // icon is changed only in setExpanded.
        if (hasHiddenItems) {
            expandButton.setVisibility(View.VISIBLE);
            if (expanded) {
                expandLayout.setVisibility(VISIBLE);
                expandText.setText("点击收起");
            } else {
                expandLayout.setVisibility(GONE);
                expandText.setText("已为您隐藏不可用的虚拟资产");
            }
        } else {
            expandLayout.setVisibility(GONE);
            expandButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the callback in the package-private listener field, replacing any earlier one.
     */
    public void setCheckOrderTotalViewListener(CheckOrderTotalListener listener) {
        this.listener = listener;
    }

    public interface CheckOrderTotalListener {
        void onTotalHidden();

        void onTotalShown();

        void onExpandChanged(boolean expanded);
    }
}
