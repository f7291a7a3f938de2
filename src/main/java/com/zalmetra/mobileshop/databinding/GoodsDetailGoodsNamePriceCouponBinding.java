/*
 * Inflates the goods_detail_goods_name_price_coupon layout and gathers its child views into one
 * object whose public final fields expose them by type. Callers use the static inflate, which can
 * attach the root to a parent, looks up every required child id in a fixed order, and then either
 * builds the binding through the private constructor or throws naming the first id that was not
 * found. getRoot hands back the inflated RelativeLayout so a caller that did not attach it can
 * place it itself. Once built, the binding does not change, because every field is final and
 * assigned once.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.TopCropImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailActivityTimerView;

/**
 * Holds references to the child views of one inflated copy of the layout; instances come only from
 * inflate because the constructor is private.
 */
public final class GoodsDetailGoodsNamePriceCouponBinding implements ViewBinding {
    /**
     * The inflated layout root, cast to RelativeLayout in inflate and returned by getRoot; it is
     * private, so callers reach it only through the ViewBinding interface.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final LinearLayout activityLegacyPriceContainer;
    @NonNull
    public final TextView activityPriceSummary;
    @NonNull
    public final TextView couponPriceDesc;
    @NonNull
    public final TextView goodsCouponNum;
    @NonNull
    public final TextView goodsCouponSubTitle;
    @NonNull
    public final TextView goodsCouponTitle;
    /**
     * Declared with the project's NetImageView type, so the lookup assigns the found view to that
     * type, and a view of another class under this id fails with ClassCastException inside
     * inflate.
     */
    @NonNull
    public final NetImageView goodsDetailActivityIcon;
    @NonNull
    public final GoodsDetailActivityTimerView goodsDetailActivityTimer;
    @NonNull
    public final TextView goodsDetailFinalPrice;
    @NonNull
    public final TextView goodsDetailFreeTaxTag;
    @NonNull
    public final TextView goodsOriginPrice;
    @NonNull
    public final TextView goodsOriginPriceDesc;
    @NonNull
    public final TopCropImageView goodsPriceBgImg;
    @NonNull
    public final TextView goodsPriceSaleTag;
    @NonNull
    public final LinearLayout goodsPromotion;
    @NonNull
    public final TextView goodsPromotionPrice;
    @NonNull
    public final TextView goodsPromotionSubTitle;
    @NonNull
    public final TextView goodsPromotionTitle;
    @NonNull
    public final TextView goodsRegularPriceTag;
    @NonNull
    public final TextView goodsStoreStatus;
    @NonNull
    public final ImageView goodsStoreStatusAlarm;
    @NonNull
    public final LinearLayout goodsStoreStatusContainer;
    @NonNull
    public final RelativeLayout normalGetCouponView;
    @NonNull
    public final TextView pricePrefix;
    @NonNull
    public final LinearLayout rightActivityContainer;

    /**
     * Copies the looked-up views into the fields. The parameter order must match the argument
     * order in inflate exactly, because many neighbouring parameters share the TextView type and a
     * swapped pair would still compile while binding the wrong views.
     */
    private GoodsDetailGoodsNamePriceCouponBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout activityLegacyPriceContainer,
                                                   @NonNull TextView activityPriceSummary, @NonNull TextView couponPriceDesc, @NonNull ImageView goodsCouponArrow, @NonNull TextView goodsCouponNum,
                                                   @NonNull TextView goodsCouponReceive, @NonNull TextView goodsCouponSubTitle, @NonNull TextView goodsCouponTitle, @NonNull NetImageView goodsDetailActivityIcon,
                                                   @NonNull GoodsDetailActivityTimerView goodsDetailActivityTimer, @NonNull TextView goodsDetailFinalPrice, @NonNull TextView goodsDetailFreeTaxTag, @NonNull TextView goodsOriginPrice,
                                                   @NonNull TextView goodsOriginPriceDesc, @NonNull TopCropImageView goodsPriceBgImg, @NonNull TextView goodsPriceSaleTag, @NonNull LinearLayout goodsPromotion,
                                                   @NonNull TextView goodsPromotionPrice, @NonNull TextView goodsPromotionSubTitle, @NonNull TextView goodsPromotionTitle, @NonNull TextView goodsRegularPriceTag, @NonNull TextView goodsStoreStatus,
                                                   @NonNull ImageView goodsStoreStatusAlarm, @NonNull LinearLayout goodsStoreStatusContainer, @NonNull RelativeLayout normalGetCouponView, @NonNull LinearLayout priceContainer,
                                                   @NonNull TextView pricePrefix, @NonNull LinearLayout rightActivityContainer) {
        this.rootView = rootView;
        this.activityLegacyPriceContainer = activityLegacyPriceContainer;
        this.activityPriceSummary = activityPriceSummary;
        this.couponPriceDesc = couponPriceDesc;
        this.goodsCouponNum = goodsCouponNum;
        this.goodsCouponSubTitle = goodsCouponSubTitle;
        this.goodsCouponTitle = goodsCouponTitle;
        this.goodsDetailActivityIcon = goodsDetailActivityIcon;
        this.goodsDetailActivityTimer = goodsDetailActivityTimer;
        this.goodsDetailFinalPrice = goodsDetailFinalPrice;
        this.goodsDetailFreeTaxTag = goodsDetailFreeTaxTag;
        this.goodsOriginPrice = goodsOriginPrice;
        this.goodsOriginPriceDesc = goodsOriginPriceDesc;
        this.goodsPriceBgImg = goodsPriceBgImg;
        this.goodsPriceSaleTag = goodsPriceSaleTag;
        this.goodsPromotion = goodsPromotion;
        this.goodsPromotionPrice = goodsPromotionPrice;
        this.goodsPromotionSubTitle = goodsPromotionSubTitle;
        this.goodsPromotionTitle = goodsPromotionTitle;
        this.goodsRegularPriceTag = goodsRegularPriceTag;
        this.goodsStoreStatus = goodsStoreStatus;
        this.goodsStoreStatusAlarm = goodsStoreStatusAlarm;
        this.goodsStoreStatusContainer = goodsStoreStatusContainer;
        this.normalGetCouponView = normalGetCouponView;
        this.pricePrefix = pricePrefix;
        this.rightActivityContainer = rightActivityContainer;
    }

    /**
     * Returns the same RelativeLayout that inflate created; when inflate ran with attachToParent
     * false, this view has no parent yet and the caller must add it.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Builds a binding for a fresh copy of the layout; parent may be null only when attachToParent
     * is false, because the attach step calls parent.addView directly.
     */
    @NonNull
    public static GoodsDetailGoodsNamePriceCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because that form returns the
        // layout's own root rather than parent; parent is still passed so the root's layout params
        // are generated from it.
        View root = inflater.inflate(R.layout.goods_detail_goods_name_price_coupon, parent, false);
        // Attaching happens before any lookup, so if a required view is missing, the exception is
        // thrown after root has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Each lookup records its id first so a missing view can be reported by resource name.
        int id;
        // This labeled block is the single failure exit: each null lookup breaks out with id still
        // holding the id that failed, and only a full pass reaches the return inside the block.
        missingId:
        {
            // Lookups run in a fixed order and stop at the first miss; for example, if the first
            // three ids resolve but goods_coupon_arrow does not, id equals R.id.goods_coupon_arrow
            // at the break and later ids are never searched.
            id = R.id.activity_legacy_price_container;
            // findChildViewById searches the subtrees of root's children, not root itself, and
            // returns null when no view carries the id; its generic result is cast to the declared
            // variable type on assignment.
            LinearLayout activityLegacyPriceContainer = ViewBindings.findChildViewById(root, id);
            if (activityLegacyPriceContainer == null) {
                break missingId;
            }
            id = R.id.activity_price_summary;
            TextView activityPriceSummary = ViewBindings.findChildViewById(root, id);
            if (activityPriceSummary == null) {
                break missingId;
            }
            id = R.id.coupon_price_desc;
            TextView couponPriceDesc = ViewBindings.findChildViewById(root, id);
            if (couponPriceDesc == null) {
                break missingId;
            }
            // goods_coupon_arrow, goods_coupon_receive and price_container are required here like
            // every other id, so removing any of them from the layout makes inflate throw.
            id = R.id.goods_coupon_arrow;
            ImageView goodsCouponArrow = ViewBindings.findChildViewById(root, id);
            if (goodsCouponArrow == null) {
                break missingId;
            }
            id = R.id.goods_coupon_num;
            TextView goodsCouponNum = ViewBindings.findChildViewById(root, id);
            if (goodsCouponNum == null) {
                break missingId;
            }
            id = R.id.goods_coupon_receive;
            TextView goodsCouponReceive = ViewBindings.findChildViewById(root, id);
            if (goodsCouponReceive == null) {
                break missingId;
            }
            id = R.id.goods_coupon_sub_title;
            TextView goodsCouponSubTitle = ViewBindings.findChildViewById(root, id);
            if (goodsCouponSubTitle == null) {
                break missingId;
            }
            id = R.id.goods_coupon_title;
            TextView goodsCouponTitle = ViewBindings.findChildViewById(root, id);
            if (goodsCouponTitle == null) {
                break missingId;
            }
            id = R.id.goods_detail_activity_icon;
            NetImageView goodsDetailActivityIcon = ViewBindings.findChildViewById(root, id);
            if (goodsDetailActivityIcon == null) {
                break missingId;
            }
            // The timer is looked up as GoodsDetailActivityTimerView, so the layout must declare
            // that class or a subclass of it under this id.
            id = R.id.goods_detail_activity_timer;
            GoodsDetailActivityTimerView goodsDetailActivityTimer = ViewBindings.findChildViewById(root, id);
            if (goodsDetailActivityTimer == null) {
                break missingId;
            }
            id = R.id.goods_detail_final_price;
            TextView goodsDetailFinalPrice = ViewBindings.findChildViewById(root, id);
            if (goodsDetailFinalPrice == null) {
                break missingId;
            }
            id = R.id.goods_detail_free_tax_tag;
            TextView goodsDetailFreeTaxTag = ViewBindings.findChildViewById(root, id);
            if (goodsDetailFreeTaxTag == null) {
                break missingId;
            }
            id = R.id.goods_origin_price;
            TextView goodsOriginPrice = ViewBindings.findChildViewById(root, id);
            if (goodsOriginPrice == null) {
                break missingId;
            }
            id = R.id.goods_origin_price_desc;
            TextView goodsOriginPriceDesc = ViewBindings.findChildViewById(root, id);
            if (goodsOriginPriceDesc == null) {
                break missingId;
            }
            id = R.id.goods_price_bg_img;
            TopCropImageView goodsPriceBgImg = ViewBindings.findChildViewById(root, id);
            if (goodsPriceBgImg == null) {
                break missingId;
            }
            id = R.id.goods_price_sale_tag;
            TextView goodsPriceSaleTag = ViewBindings.findChildViewById(root, id);
            if (goodsPriceSaleTag == null) {
                break missingId;
            }
            id = R.id.goods_promotion;
            LinearLayout goodsPromotion = ViewBindings.findChildViewById(root, id);
            if (goodsPromotion == null) {
                break missingId;
            }
            id = R.id.goods_promotion_price;
            TextView goodsPromotionPrice = ViewBindings.findChildViewById(root, id);
            if (goodsPromotionPrice == null) {
                break missingId;
            }
            id = R.id.goods_promotion_sub_title;
            TextView goodsPromotionSubTitle = ViewBindings.findChildViewById(root, id);
            if (goodsPromotionSubTitle == null) {
                break missingId;
            }
            id = R.id.goods_promotion_title;
            TextView goodsPromotionTitle = ViewBindings.findChildViewById(root, id);
            if (goodsPromotionTitle == null) {
                break missingId;
            }
            id = R.id.goods_regular_price_tag;
            TextView goodsRegularPriceTag = ViewBindings.findChildViewById(root, id);
            if (goodsRegularPriceTag == null) {
                break missingId;
            }
            id = R.id.goods_store_status;
            TextView goodsStoreStatus = ViewBindings.findChildViewById(root, id);
            if (goodsStoreStatus == null) {
                break missingId;
            }
            id = R.id.goods_store_status_alarm;
            ImageView goodsStoreStatusAlarm = ViewBindings.findChildViewById(root, id);
            if (goodsStoreStatusAlarm == null) {
                break missingId;
            }
            id = R.id.goods_store_status_container;
            LinearLayout goodsStoreStatusContainer = ViewBindings.findChildViewById(root, id);
            if (goodsStoreStatusContainer == null) {
                break missingId;
            }
            id = R.id.normal_get_coupon_view;
            RelativeLayout normalGetCouponView = ViewBindings.findChildViewById(root, id);
            if (normalGetCouponView == null) {
                break missingId;
            }
            id = R.id.price_container;
            LinearLayout priceContainer = ViewBindings.findChildViewById(root, id);
            if (priceContainer == null) {
                break missingId;
            }
            id = R.id.price_prefix;
            TextView pricePrefix = ViewBindings.findChildViewById(root, id);
            if (pricePrefix == null) {
                break missingId;
            }
            id = R.id.right_activity_container;
            LinearLayout rightActivityContainer = ViewBindings.findChildViewById(root, id);
            if (rightActivityContainer == null) {
                break missingId;
            }
            // Reached only when every lookup succeeded; root is cast to RelativeLayout, so the
            // layout's top-level element must be a RelativeLayout or this cast throws
            // ClassCastException.
            return new GoodsDetailGoodsNamePriceCouponBinding((RelativeLayout) root,
                    activityLegacyPriceContainer, activityPriceSummary, couponPriceDesc, goodsCouponArrow, goodsCouponNum,
                    goodsCouponReceive, goodsCouponSubTitle, goodsCouponTitle, goodsDetailActivityIcon, goodsDetailActivityTimer,
                    goodsDetailFinalPrice, goodsDetailFreeTaxTag, goodsOriginPrice, goodsOriginPriceDesc, goodsPriceBgImg,
                    goodsPriceSaleTag, goodsPromotion, goodsPromotionPrice, goodsPromotionSubTitle, goodsPromotionTitle,
                    goodsRegularPriceTag, goodsStoreStatus, goodsStoreStatusAlarm, goodsStoreStatusContainer,
                    normalGetCouponView, priceContainer, pricePrefix, rightActivityContainer);
        }
        // After a break, id names the first missing view; getResourceName turns it into the
        // package:type/entry form, which ends in id/goods_coupon_num when that view was the one
        // missing.
        String resourceName = root.getResources().getResourceName(id);
        // Missing views are reported as a NullPointerException carrying the resource name, so the
        // failure surfaces at inflate time instead of at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
