/*
 * Binds an already inflated cart footer view to typed references of its children. The static bind
 * method walks a fixed list of child IDs and casts each lookup to its expected widget type,
 * including the custom NetImageView and TickerView. If all are present, it passes them to the
 * private constructor, which stores the root and the public fields. The first absent child ends
 * the walk with a NullPointerException naming its resource. The class has no inflate method, so
 * the caller supplies the view and owns its inflation and attachment.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.rollview.TickerView;
import com.zalmetra.mobileshop.R;

public final class CartItemFooterBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to LinearLayout; getRoot returns it unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public view fields are final and assigned once; bind verifies each one is non-null before
     * the constructor runs, so none is null in a built binding.
     */
    @NonNull
    public final TextView buyOtherGoodsBtn;

    @NonNull
    public final TextView cartGroupTips;

    /**
     * Typed as the custom TickerView, so the view under cart_item_footer_coupon must be that class
     * or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final TickerView cartItemFooterCoupon;

    @NonNull
    public final LinearLayout cartItemFooterCouponContainer;

    @NonNull
    public final TextView cartItemFooterPay;

    @NonNull
    public final TextView cartItemFooterPrice;

    @NonNull
    public final TextView cartItemFooterWarn;

    @NonNull
    public final TextView extraFeeDiscountDesc;

    @NonNull
    public final TextView extraFeeSymbol;

    @NonNull
    public final FrameLayout footerHelpContainer;

    @NonNull
    public final TextView footerPriceJp;

    /**
     * Held as a plain View, since bind does no cast for footer_top_line; any widget type under
     * that ID is accepted.
     */
    @NonNull
    public final View footerTopLine;

    @NonNull
    public final TextView goBackToCartBtn;

    @NonNull
    public final TextView payTotalName;

    @NonNull
    public final TextView postFreeTips;

    @NonNull
    public final TextView priceSymbol;

    /**
     * Called only by bind after every argument is checked; the argument order in bind's return
     * must match this parameter list, since most parameters are TextView and a swap would compile
     * unnoticed.
     */
    private CartItemFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView buyOtherGoodsBtn, @NonNull NetImageView cartFooterImgTag, @NonNull TextView cartGroupTips, @NonNull TickerView cartItemFooterCoupon, @NonNull LinearLayout cartItemFooterCouponContainer, @NonNull TextView cartItemFooterPay, @NonNull TextView cartItemFooterPrice, @NonNull TextView cartItemFooterWarn, @NonNull TextView cartItemVirginBenefitTips, @NonNull TextView extraFeeDiscountDesc, @NonNull TextView extraFeeSymbol, @NonNull ImageView footerDiscountInfoIcon, @NonNull FrameLayout footerHelpContainer, @NonNull RelativeLayout footerNormal, @NonNull LinearLayout footerPayDiscountInfo, @NonNull TextView footerPriceJp, @NonNull View footerTopLine, @NonNull TextView goBackToCartBtn, @NonNull TextView payTotalName, @NonNull TextView postFreeTips, @NonNull TextView priceSymbol) {
        this.rootView = rootView;
        this.buyOtherGoodsBtn = buyOtherGoodsBtn;
        this.cartGroupTips = cartGroupTips;
        this.cartItemFooterCoupon = cartItemFooterCoupon;
        this.cartItemFooterCouponContainer = cartItemFooterCouponContainer;
        this.cartItemFooterPay = cartItemFooterPay;
        this.cartItemFooterPrice = cartItemFooterPrice;
        this.cartItemFooterWarn = cartItemFooterWarn;
        this.extraFeeDiscountDesc = extraFeeDiscountDesc;
        this.extraFeeSymbol = extraFeeSymbol;
        this.footerHelpContainer = footerHelpContainer;
        this.footerPriceJp = footerPriceJp;
        this.footerTopLine = footerTopLine;
        this.goBackToCartBtn = goBackToCartBtn;
        this.payTotalName = payTotalName;
        this.postFreeTips = postFreeTips;
        this.priceSymbol = priceSymbol;
    }

    /**
     * Binds to a view that already exists; view must be the footer layout's root LinearLayout and
     * contain every ID checked below, or the call throws.
     */
    @NonNull
    public static CartItemFooterBinding bind(@NonNull View view) {
        // Declared ahead of the lookups because it is assigned inside the combined condition
        // further down, not in its own statement.
        View footerTopLine;
        // id tracks the ID being looked up and survives the nested checks, so on failure it still
        // holds the missing view's ID for the error message.
        int id = R.id.buy_other_goods_btn;
        TextView buyOtherGoodsBtn = (TextView) ViewBindings.findChildViewById(view, id);
        if (buyOtherGoodsBtn != null) {
            id = R.id.cart_footer_img_tag;
            // A view found under this ID but of another class fails the cast with
            // ClassCastException instead of the missing-view NullPointerException.
            NetImageView cartFooterImgTag = (NetImageView) ViewBindings.findChildViewById(view, id);
            if (cartFooterImgTag != null) {
                id = R.id.cart_group_tips;
                TextView cartGroupTips = (TextView) ViewBindings.findChildViewById(view, id);
                if (cartGroupTips != null) {
                    id = R.id.cart_item_footer_coupon;
                    TickerView cartItemFooterCoupon = (TickerView) ViewBindings.findChildViewById(view, id);
                    if (cartItemFooterCoupon != null) {
                        id = R.id.cart_item_footer_coupon_container;
                        LinearLayout cartItemFooterCouponContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (cartItemFooterCouponContainer != null) {
                            id = R.id.cart_item_footer_pay;
                            TextView cartItemFooterPay = (TextView) ViewBindings.findChildViewById(view, id);
                            if (cartItemFooterPay != null) {
                                id = R.id.cart_item_footer_price;
                                TextView cartItemFooterPrice = (TextView) ViewBindings.findChildViewById(view, id);
                                if (cartItemFooterPrice != null) {
                                    id = R.id.cart_item_footer_warn;
                                    TextView cartItemFooterWarn = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (cartItemFooterWarn != null) {
                                        // cart_item_virgin_benefit_tips is required here too; a
                                        // layout lacking it fails bind at this step even if every
                                        // later view exists.
                                        id = R.id.cart_item_virgin_benefit_tips;
                                        TextView cartItemVirginBenefitTips = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (cartItemVirginBenefitTips != null) {
                                            id = R.id.extra_fee_discount_desc;
                                            TextView extraFeeDiscountDesc = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (extraFeeDiscountDesc != null) {
                                                id = R.id.extra_fee_symbol;
                                                TextView extraFeeSymbol = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (extraFeeSymbol != null) {
                                                    // footer_discount_info_icon is cast to ImageView,
                                                    // which also accepts any ImageView subclass placed
                                                    // under that ID.
                                                    id = R.id.footer_discount_info_icon;
                                                    ImageView footerDiscountInfoIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (footerDiscountInfoIcon != null) {
                                                        id = R.id.footer_help_container;
                                                        FrameLayout footerHelpContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                        if (footerHelpContainer != null) {
                                                            // footer_normal and footer_pay_discount_info are
                                                            // checked as strictly as the rest, so a layout
                                                            // variant without either makes bind throw.
                                                            id = R.id.footer_normal;
                                                            RelativeLayout footerNormal = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                            if (footerNormal != null) {
                                                                id = R.id.footer_pay_discount_info;
                                                                LinearLayout footerPayDiscountInfo = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                if (footerPayDiscountInfo != null) {
                                                                    id = R.id.footer_price_jp;
                                                                    TextView footerPriceJp = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    // Two checks share one condition. Because &&
                                                                    // short-circuits, footer_top_line is looked up only
                                                                    // when footerPriceJp exists, and the inline
                                                                    // assignment sets id first, so the error message
                                                                    // stays right if footerTopLine is absent. Example:
                                                                    // with footerPriceJp present and the top line
                                                                    // missing, id equals R.id.footer_top_line at the
                                                                    // throw.
                                                                    if (footerPriceJp != null && (footerTopLine = ViewBindings.findChildViewById(view, (id = R.id.footer_top_line))) != null) {
                                                                        id = R.id.go_back_to_cart_btn;
                                                                        TextView goBackToCartBtn = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (goBackToCartBtn != null) {
                                                                            id = R.id.pay_total_name;
                                                                            TextView payTotalName = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (payTotalName != null) {
                                                                                id = R.id.post_free_tips;
                                                                                TextView postFreeTips = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (postFreeTips != null) {
                                                                                    id = R.id.price_symbol;
                                                                                    TextView priceSymbol = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (priceSymbol != null) {
                                                                                        // Reached only after all twenty-one children are
                                                                                        // found; the cast needs the bound view itself to be
                                                                                        // a LinearLayout.
                                                                                        return new CartItemFooterBinding((LinearLayout) view, buyOtherGoodsBtn, cartFooterImgTag, cartGroupTips, cartItemFooterCoupon, cartItemFooterCouponContainer, cartItemFooterPay, cartItemFooterPrice, cartItemFooterWarn, cartItemVirginBenefitTips, extraFeeDiscountDesc, extraFeeSymbol, footerDiscountInfoIcon, footerHelpContainer, footerNormal, footerPayDiscountInfo, footerPriceJp, footerTopLine, goBackToCartBtn, payTotalName, postFreeTips, priceSymbol);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Looks up the resource name of the failed ID from the bound view's resources to name the
        // missing child.
        String resourceName = String.valueOf(view.getResources().getResourceName(id));
        // Gives the prefix plus the name when the name is non-empty, and the bare prefix
        // otherwise; throwing ensures bind never returns a partial binding.
        throw new NullPointerException(resourceName.length() != 0 ? "Missing required view with ID: ".concat(resourceName) : new String("Missing required view with ID: "));
    }

    /**
     * Returns the view given to bind, as required by ViewBinding.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
