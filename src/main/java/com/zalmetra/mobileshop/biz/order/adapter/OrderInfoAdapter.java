/*
 * Builds the flat list of rows for an order detail screen shown in a staggered grid with
 * pull-to-refresh. bindOrder replaces the list with the order rows: an optional certified banner,
 * the caller's header view, an optional divider and ad image, then either the account summary or
 * the two-step presale payment block. appendRecommendGoods adds a divider, a title and one card
 * per recommended product after those rows. Each row is an AdapterItem whose integer type picks
 * the holder in createContentViewHolder and the branch in bindContentViewHolder, and that branch
 * casts the row's data to the type it expects. Product cards take one grid column and every other
 * row spans the full width. bindOrder has to run before a header row is created, because the
 * header holder wraps the view that bindOrder stores.
 */
package com.zalmetra.mobileshop.biz.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.international.home.card.DmnGoodsCardV3View;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderInfo;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderItemInfo;
import com.zalmetra.mobileshop.biz.order.widget.OrderInfoAccountView;

import app.model4.AdapterItem;
import notice.ImageAdData;
import app.security.ExpressFormatter;
import app.security.TextSpans;
import app.click.SchemeRouter;
import app.comment.SearchResultData;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    /**
     * Caller-supplied view, set by bindOrder and wrapped as-is by the type 0 holder; it is never
     * inflated here and is null until bindOrder runs.
     */
    private View headerView;
    /**
     * Rows in display order, so content position n maps to items.get(n); bindOrder rebuilds the
     * list and appendRecommendGoods only appends to it.
     */
    private List<AdapterItem> items = new ArrayList();

    @Override
    public int getContentCount() {
        return this.items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return this.items.get(position).type;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each branch casts both the holder and item.data to what its type expects; for example,
        // type 2 needs a TitleViewHolder and a String title. Types 0, 5, 6 and 8 show fixed
        // layouts and have no branch here.
        int itemViewType = getItemViewType(position);
        AdapterItem item = this.items.get(position);
        if (itemViewType == 1) {
            ((AccountViewHolder) viewHolder).accountView.bindOrder((Order) item.data);
        } else if (itemViewType == 2) {
            ((TitleViewHolder) viewHolder).titleView.setText((String) item.data);
        } else if (itemViewType == 3) {
            // Goods cards are bound inline here, not through their holders' bindData, which makes
            // the same three calls, so a change to one needs the same change in the other.
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) viewHolder;
            goodsViewHolder.card.setShowSpu(true);
            goodsViewHolder.card.bindGoods((SimpleGoods) item.data);
            goodsViewHolder.card.setVisibleData("order_info_rec");
        } else if (itemViewType == 9) {
            DmnGoodsViewHolder dmnGoodsViewHolder = (DmnGoodsViewHolder) viewHolder;
            dmnGoodsViewHolder.card.setShowSpu(true);
            dmnGoodsViewHolder.card.bindGoods((SimpleGoods) item.data, true);
            dmnGoodsViewHolder.card.setVisibleData("order_info_rec");
        } else if (itemViewType == 4) {
            ((PreSaleViewHolder) viewHolder).bindData((Order) item.data);
        } else if (itemViewType == 7) {
            ((CertifiedImageViewHolder) viewHolder).bindData((ImageAdData) item.data);
        }
        // Only staggered grid params carry a span flag. Product cards (types 3 and 9) take a
        // single column, while banners, titles, dividers and order blocks span all columns.
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(!(itemViewType == 3 || itemViewType == 9));
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. These params are applied only to the two
        // views built in code, the header and the account view; inflated layouts get theirs from
        // the parent.
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
        if (viewType == 0) {
            // headerView is the single instance stored by bindOrder, so every type 0 holder wraps
            // that same view.
            this.headerView.setLayoutParams(layoutParams);
            return new EmptyViewHolder2(this.headerView);
        } else if (viewType == 2) {
            return new TitleViewHolder(inflater.inflate(R.layout.order_info_recomend_title, viewGroup, false));
        } else {
            if (viewType == 1) {
                OrderInfoAccountView orderInfoAccountView = new OrderInfoAccountView(context, null);
                orderInfoAccountView.setLayoutParams(layoutParams);
                return new AccountViewHolder(orderInfoAccountView);
            } else if (viewType == 4) {
                return new PreSaleViewHolder(inflater.inflate(R.layout.order_info_balance_pre_sale, viewGroup, false));
            } else {
                if (viewType == 5) {
                    return new CertifiedViewHolder(inflater.inflate(R.layout.check_order_certified_products, viewGroup, false));
                }
                if (viewType == 8) {
                    return new DaigouViewHolder(inflater.inflate(R.layout.check_order_certified_products_daigou, viewGroup, false));
                }
                if (viewType == 6) {
                    return new DividerViewHolder(inflater.inflate(R.layout.line_divider_h_5dp, viewGroup, false));
                }
                if (viewType == 7) {
                    return new CertifiedImageViewHolder(inflater.inflate(R.layout.order_info_ad, viewGroup, false));
                }
                if (viewType == 9) {
                    return new DmnGoodsViewHolder((DmnGoodsCardV3View) inflater.inflate(R.layout.dmn_goods_item_two_one_v3, viewGroup, false));
                }
                // Any type not matched above, including 3, falls through to the standard goods
                // card.
                return new GoodsViewHolder((GoodsCardV3View) inflater.inflate(R.layout.goods_list_item_two_one_v3, viewGroup, false));
            }
        }
    }

    public void appendRecommendGoods(SearchResultData searchResultData) {
        // With no recommendations nothing is appended, not even the divider or title, but the list
        // is still refreshed.
        if (searchResultData.goodsList.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        // Rows go after whatever bindOrder left. For example, three goods append six rows:
        // divider, title and three cards. Calling this twice adds two recommendation sections.
        this.items.add(new AdapterItem(6));
        this.items.add(new AdapterItem(2, searchResultData.recoTitle));
        int size = searchResultData.goodsList.size();
        for (int i = 0; i < size; i++) {
            SimpleGoods simpleGoods = searchResultData.goodsList.get(i);
            // hasDmn is checked per product and picks the Dmn card (type 9) or the standard card
            // (type 3); both take one grid column.
            if (DmnHelper.hasDmn()) {
                this.items.add(new AdapterItem(9, simpleGoods));
            } else {
                this.items.add(new AdapterItem(3, simpleGoods));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every row, including recommendations appended earlier; those stay gone until
     * appendRecommendGoods runs again.
     */
    public void bindOrder(View view, Order order) {
        this.items.clear();
        // House "80" never gets the certified banner, and neither does a cross-border house
        // order (checkout shows the daigou variant there).
        if (!"80".equals(order.total.houseId) && !order.total.isCrossBorderHouse()) {
            this.items.add(new AdapterItem(5));
        }
        // Stored before the type 0 row is added, so the holder later created for that row finds
        // the view.
        this.headerView = view;
        this.items.add(new AdapterItem(0));
        // The divider and ad row appear only when the order carries ad data and Dmn is off.
        if (!(order.adInfo == null || DmnHelper.hasDmn())) {
            this.items.add(new AdapterItem(6));
            this.items.add(new AdapterItem(7, order.adInfo));
        }
        // An order without a sub-order list gets the account summary, and one with a list gets the
        // deposit/final payment block instead; the two are never both added.
        if (order.subOrderList == null) {
            this.items.add(new AdapterItem(1, order));
        } else {
            this.items.add(new AdapterItem(4, order));
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a presale order as two steps, deposit and final payment, each filled only when its
     * item is present; payStep picks which step's texts are tinted peach red.
     */
    private static class PreSaleViewHolder extends BaseViewHolder<Order> {
        PreSaleViewHolder(View view) {
            super(view);
        }

        private void tintPeachRed(TextView textView) {
            textView.setTextColor(itemView.getContext().getResources().getColor(R.color.TextColorPeachRed));
        }

        @Override
        public void bindData(Order order) {
            // This is the same object as order.subOrderList.subOrderInfo, which is read again below.
            SubOrderInfo subOrderInfo = order.subOrderList.subOrderInfo;
            // Views are looked up on every bind. Views made visible below are not hidden again
            // here, except the shipping upgrade row.
            TextView downPaymentStatusTxt = (TextView) this.findView(R.id.pre_sale_down_payment_status);
            TextView downPaymentPriceTxt = (TextView) this.findView(R.id.pre_sale_down_payment_price);
            TextView downPaymentPayedTxt = (TextView) this.findView(R.id.pre_sale_down_payment_payed);
            View middleLine = this.findView(R.id.middle_line);
            View step2Container = this.findView(R.id.step_2_container);
            View withoutDiscountContainer = this.findView(R.id.final_payment_without_discount_container);
            TextView withoutDiscountPayedTxt = (TextView) this.findView(R.id.pre_sale_down_payment_payed_without_discount);
            View step2Remaining = this.findView(R.id.step_2_container_remaining);
            TextView finalPayStatusTxt = (TextView) this.findView(R.id.pre_sale_final_payment_status);
            TextView finalPayPriceTxt = (TextView) this.findView(R.id.pre_sale_final_payment_price);
            TextView freightTxt = (TextView) this.findView(R.id.pre_sale_final_payment_freight);
            View freightTagsView = this.findView(R.id.pre_sale_final_payment_freight_tags_view);
            TextView freightTagsDescTxt = (TextView) this.findView(R.id.pre_sale_final_payment_freight_tags_desc);
            View freightUpdateView = this.findView(R.id.pre_sale_final_payment_shipping_upgrade_view);
            TextView freightUpdateTipsTxt = (TextView) this.findView(R.id.pre_sale_final_payment_shipping_upgrade_tips);
            TextView freightUpdateFeeTxt = (TextView) this.findView(R.id.pre_sale_final_payment_shipping_upgrade_fee);
            TextView taxFeeTxt = (TextView) this.findView(R.id.pre_sale_final_payment_tax);
            View taxTagView = this.findView(R.id.pre_sale_final_payment_tax_tags_view);
            TextView taxTagDescTxt = (TextView) this.findView(R.id.pre_sale_final_payment_tax_tags_desc);
            TextView maxCreditTxt = (TextView) this.findView(R.id.pre_sale_final_payment_score);
            TextView creditTipsTxt = (TextView) this.findView(R.id.pre_sale_final_payment_score_tip);
            TextView activityDiscountTxt = (TextView) this.findView(R.id.pre_sale_final_payment_activity);
            TextView bonusTxt = (TextView) this.findView(R.id.pre_sale_final_payment_bonus);
            TextView couponTxt = (TextView) this.findView(R.id.pre_sale_final_payment_privilege);
            TextView finalPrepayTxt = (TextView) this.findView(R.id.pre_sale_final_payment_payed);
            View discountContainer = this.findView(R.id.pre_sale_payed_total_container);
            TextView prePayedTotalTxt = (TextView) this.findView(R.id.pre_sale_payed_total);
            // The middle line's bottom margin is shared by both steps: it is set to half the
            // line's height when a deposit exists, then reset to 0 if a final payment exists too.
            ViewGroup.MarginLayoutParams middleLineParams = (ViewGroup.MarginLayoutParams) middleLine.getLayoutParams();
            SubOrderItemInfo downPayment = order.subOrderList.depositItem;
            if (downPayment != null) {
                downPaymentStatusTxt.setText(downPayment.statusDesc);
                // Both the price and the paid text show payAmount, formatted by
                // TextSpans.toDisplayText.
                downPaymentPriceTxt.setText(TextSpans.toDisplayText(downPayment.payAmount));
                downPaymentPayedTxt.setText(TextSpans.toDisplayText(downPayment.payAmount));
                // payStep "1" tints the deposit status and paid amount.
                if (order.subOrderList.subOrderInfo.payStep.equals("1")) {
                    this.tintPeachRed(downPaymentStatusTxt);
                    this.tintPeachRed(downPaymentPayedTxt);
                }
                // getHeight returns the last laid-out height, so on a view not yet measured it is
                // 0 and the margin becomes 0 too.
                middleLineParams.bottomMargin = middleLine.getHeight() / 2;
                middleLine.requestLayout();
            }

            SubOrderItemInfo finalPayment = order.subOrderList.finalItem;
            // A final payment item shows step two. When there is no deposit item, the margin reset
            // to 0 here has no effect.
            if (finalPayment != null) {
                middleLineParams.bottomMargin = 0;
                middleLine.requestLayout();
                step2Container.setVisibility(View.VISIBLE);
                finalPayStatusTxt.setText(finalPayment.statusDesc);
                withoutDiscountPayedTxt.setText(TextSpans.toDisplayText(finalPayment.orderPrice));
                // With an empty orderSn only the undiscounted price container is shown and the
                // status is tinted; otherwise the full breakdown below is filled.
                if (StringUtils.isEmpty(finalPayment.orderSn)) {
                    withoutDiscountContainer.setVisibility(View.VISIBLE);
                    tintPeachRed(finalPayStatusTxt);
                } else {
                    // payStep "2" tints the final status and the amount to pay.
                    if (subOrderInfo.payStep.equals("2")) {
                        this.tintPeachRed(finalPayStatusTxt);
                        this.tintPeachRed(finalPrepayTxt);
                    }
                    step2Remaining.setVisibility(View.VISIBLE);
                    finalPayPriceTxt.setText(TextSpans.toDisplayText(finalPayment.orderPrice));
                    freightTxt.setText(TextSpans.toDisplayText(finalPayment.shippingFee));
                    if (finalPayment.isPostFree) {
                        freightTxt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.TextColorGrayLight));
                        // The 16 | 1 below is Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                        // setFlags replaces every paint flag, so only these two remain.
                        freightTxt.getPaint().setAntiAlias(true);
                        // strike through
                        freightTxt.getPaint().setFlags(16 | 1);
                    }
                    if (!StringUtils.isEmpty(finalPayment.postFreeTips)) {
                        freightTagsView.setVisibility(View.VISIBLE);
                        freightTagsDescTxt.setText(finalPayment.postFreeTips);
                    }
                    // This row is the only one hidden explicitly when its data is absent. Its fee
                    // uses toPlainText and its tips go through ExpressFormatter.
                    if (order.expressUpgrade != null) {
                        freightUpdateView.setVisibility(View.VISIBLE);
                        freightUpdateFeeTxt.setText(TextSpans.toPlainText(order.expressUpgrade.getExpressUpgradeFee()));
                        ExpressFormatter expressFormatter = ExpressFormatter.INSTANCE;
                        freightUpdateTipsTxt.setText(ExpressFormatter.formatTips(order.expressUpgrade.getOrderTips()));
                    } else {
                        freightUpdateView.setVisibility(View.GONE);
                    }
                    // A numeric tax such as "3.50" is formatted as a price; any other text is
                    // shown as given.
                    if (StringUtils.isNumber(finalPayment.taxPrice)) {
                        taxFeeTxt.setText(TextSpans.toDisplayText(finalPayment.taxPrice));
                    } else {
                        taxFeeTxt.setText(finalPayment.taxPrice);
                    }
                    if (finalPayment.isTaxDelLine) {
                        // Same grey strike-through as the freight fee, applied when isTaxDelLine
                        // is set.
                        taxFeeTxt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.TextColorGrayLight));
                        taxFeeTxt.getPaint().setAntiAlias(true);
                        // strike through
                        taxFeeTxt.getPaint().setFlags(16 | 1);
                    }
                    if (!StringUtils.isEmpty(finalPayment.taxTips)) {
                        taxTagView.setVisibility(View.VISIBLE);
                        taxTagDescTxt.setText(finalPayment.taxTips);
                    }
                    // Deductions such as points, activity discount, bonus and coupon use
                    // toAltText, while payable amounts use toDisplayText.
                    maxCreditTxt.setText(TextSpans.toAltText(finalPayment.scoreToCash));
                    activityDiscountTxt.setText(TextSpans.toAltText(finalPayment.activityPrice));
                    bonusTxt.setText(TextSpans.toAltText(finalPayment.bonus));
                    couponTxt.setText(TextSpans.toAltText(finalPayment.priCoupon));
                    finalPrepayTxt.setText(TextSpans.toDisplayText(finalPayment.payAmount));
                    // The paid total shows only when the text is non-empty and parses above zero:
                    // "0" hides it and "25.8" shows it. Non-numeric text makes parseFloat throw
                    // NumberFormatException.
                    if (!StringUtils.isEmpty(subOrderInfo.totalPayAmount) && Float.parseFloat(subOrderInfo.totalPayAmount) > 0.0f) {
                        discountContainer.setVisibility(View.VISIBLE);
                        prePayedTotalTxt.setText(TextSpans.toDisplayText(subOrderInfo.totalPayAmount));
                    }
                }
            }
        }
    }

    /**
     * Its view is the account view itself, created in code for type 1. bindData repeats the inline
     * binding in bindContentViewHolder.
     */
    private static class AccountViewHolder extends BaseViewHolder {
        OrderInfoAccountView accountView;

        public AccountViewHolder(View view) {
            super(view);
            this.accountView = (OrderInfoAccountView) view;
        }

        @Override
        public void bindData(Object obj) {
            this.accountView.bindOrder((Order) obj);
        }
    }

    /**
     * Wraps the shared header view and binds nothing, so the header keeps whatever content its
     * owner gives it.
     */
    private static class EmptyViewHolder2 extends BaseViewHolder<Object> {
        public EmptyViewHolder2(View view) {
            super(view);
        }

        @Override
        public void bindData(Object obj) {
        }
    }

    private static class DmnGoodsViewHolder extends BaseViewHolder {
        DmnGoodsCardV3View card;

        /**
         * bindData repeats the inline binding in bindContentViewHolder, including the true flag
         * passed to bindGoods.
         */
        public DmnGoodsViewHolder(DmnGoodsCardV3View dmnGoodsViewItemTwoOneV3) {
            super(dmnGoodsViewItemTwoOneV3);
            this.card = dmnGoodsViewItemTwoOneV3;
        }

        @Override
        public void bindData(Object obj) {
            SimpleGoods simpleGoods = (SimpleGoods) obj;
            this.card.setShowSpu(true);
            this.card.bindGoods(simpleGoods, true);
            this.card.setVisibleData("order_info_rec");
        }
    }

    private static class GoodsViewHolder extends BaseViewHolder {
        GoodsCardV3View card;

        /**
         * The card is the holder's root view, inflated for type 3 and for any unmatched type.
         */
        public GoodsViewHolder(GoodsCardV3View goodsViewItemTwoOneV3) {
            super(goodsViewItemTwoOneV3);
            this.card = goodsViewItemTwoOneV3;
        }

        @Override
        public void bindData(Object obj) {
            SimpleGoods simpleGoods = (SimpleGoods) obj;
            this.card.setShowSpu(true);
            this.card.bindGoods(simpleGoods);
            this.card.setVisibleData("order_info_rec");
        }
    }

    private static class TitleViewHolder extends BaseViewHolder {
        TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            // The title view is found once at creation and only its text is set on each bind.
            this.titleView = (TextView) view.findViewById(R.id.recommend_title);
        }

        @Override
        public void bindData(Object obj) {
            this.titleView.setText((String) obj);
        }
    }

    /**
     * Dividers, daigou and certified banners show fixed layouts, so their bindData does nothing.
     */
    private static class DividerViewHolder extends BaseViewHolder<Object> {
        public DividerViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(Object obj) {
        }
    }

    private static class DaigouViewHolder extends BaseViewHolder<Object> {
        public DaigouViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(Object obj) {
        }
    }

    private static class CertifiedViewHolder extends BaseViewHolder<Object> {
        public CertifiedViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(Object obj) {
        }
    }

    private static class CertifiedImageViewHolder extends BaseViewHolder<ImageAdData> {
        CertifiedImageViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(final ImageAdData imageAdData) {
            NetImageView imageView = itemView.findViewById(R.id.netImageView);
            // The image URL and the aspect ratio both come from the ad data bound at this
            // position.
            imageView.setGifUrl(imageAdData.imageUrl);
            imageView.setAspectRatio(imageAdData.aspectRatio);
            // Each bind sets a new listener that captures the current ad, so a recycled holder
            // opens the current ad's action.
            imageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeRouter.openLink(view.getContext(), imageAdData.action);
                }
            });
        }
    }
}
