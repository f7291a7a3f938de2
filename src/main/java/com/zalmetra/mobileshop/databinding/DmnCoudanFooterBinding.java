/*
 * Binds an already inflated footer view by checking thirteen child ids in a fixed order, and
 * exposes eight of them, the text views and the top line, as typed fields. Nothing is inflated
 * here. bind receives the root, such as the view DmnActivityCoudanBinding.inflate finds under
 * R.id.footer. It then either returns a binding or throws a NullPointerException naming the first
 * missing id. The root must be a LinearLayout, since bind casts it before calling the private
 * constructor.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class DmnCoudanFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView cartGroupTips;

  @NonNull
  public final TextView cartItemFooterPay;

  @NonNull
  public final TextView cartItemFooterPrice;

  @NonNull
  public final TextView cartItemFooterWarn;

  @NonNull
  public final TextView dmnFeeType;

  @NonNull
  public final TextView dmnSymbol;

  /**
   * Typed as plain View, so any view class under footer_top_line satisfies the lookup.
   */
  @NonNull
  public final View footerTopLine;

  @NonNull
  public final TextView postFreeTips;

  private DmnCoudanFooterBinding(@NonNull LinearLayout rootLayout, @NonNull TextView buyOtherGoodsBtn,
      @NonNull TextView cartGroupTips, @NonNull TextView cartItemFooterPay,
      @NonNull TextView cartItemFooterPrice, @NonNull TextView cartItemFooterWarn,
      @NonNull TextView dmnFeeType, @NonNull TextView dmnSymbol,
      @NonNull RelativeLayout footerNormal, @NonNull LinearLayout footerPayDiscountInfo,
      @NonNull View footerTopLine, @NonNull TextView goBackToCartBtn, @NonNull TextView payTotalName,
      @NonNull TextView postFreeTips) {
    this.rootLayout = rootLayout;
    this.cartGroupTips = cartGroupTips;
    this.cartItemFooterPay = cartItemFooterPay;
    this.cartItemFooterPrice = cartItemFooterPrice;
    this.cartItemFooterWarn = cartItemFooterWarn;
    this.dmnFeeType = dmnFeeType;
    this.dmnSymbol = dmnSymbol;
    this.footerTopLine = footerTopLine;
    this.postFreeTips = postFreeTips;
  }

  /**
   * Returns the view given to bind, as the LinearLayout it was cast to.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Searches only inside rootView: findChildViewById returns null when no view below it carries
   * the id, and that null ends the block.
   */
  @NonNull
  public static DmnCoudanFooterBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      // id takes each value before its lookup, so at a break it holds the missing one; with
      // several children absent the earliest here wins, e.g. missing both dmn_symbol and
      // post_free_tips reports dmn_symbol.
      id = R.id.buy_other_goods_btn;
      TextView buyOtherGoodsBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyOtherGoodsBtn == null) {
        break missingId;
      }

      id = R.id.cart_group_tips;
      TextView cartGroupTips = ViewBindings.findChildViewById(rootView, id);
      if (cartGroupTips == null) {
        break missingId;
      }

      id = R.id.cart_item_footer_pay;
      TextView cartItemFooterPay = ViewBindings.findChildViewById(rootView, id);
      if (cartItemFooterPay == null) {
        break missingId;
      }

      id = R.id.cart_item_footer_price;
      TextView cartItemFooterPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartItemFooterPrice == null) {
        break missingId;
      }

      id = R.id.cart_item_footer_warn;
      TextView cartItemFooterWarn = ViewBindings.findChildViewById(rootView, id);
      if (cartItemFooterWarn == null) {
        break missingId;
      }

      id = R.id.dmn_fee_type;
      TextView dmnFeeType = ViewBindings.findChildViewById(rootView, id);
      if (dmnFeeType == null) {
        break missingId;
      }

      id = R.id.dmn_symbol;
      TextView dmnSymbol = ViewBindings.findChildViewById(rootView, id);
      if (dmnSymbol == null) {
        break missingId;
      }

      // footer_normal and footer_pay_discount_info are required just like the text views; bind
      // throws if either is absent.
      id = R.id.footer_normal;
      RelativeLayout footerNormal = ViewBindings.findChildViewById(rootView, id);
      if (footerNormal == null) {
        break missingId;
      }

      id = R.id.footer_pay_discount_info;
      LinearLayout footerPayDiscountInfo = ViewBindings.findChildViewById(rootView, id);
      if (footerPayDiscountInfo == null) {
        break missingId;
      }

      id = R.id.footer_top_line;
      View footerTopLine = ViewBindings.findChildViewById(rootView, id);
      if (footerTopLine == null) {
        break missingId;
      }

      id = R.id.go_back_to_cart_btn;
      TextView goBackToCartBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBackToCartBtn == null) {
        break missingId;
      }

      id = R.id.pay_total_name;
      TextView payTotalName = ViewBindings.findChildViewById(rootView, id);
      if (payTotalName == null) {
        break missingId;
      }

      id = R.id.post_free_tips;
      TextView postFreeTips = ViewBindings.findChildViewById(rootView, id);
      if (postFreeTips == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout; this check comes only after
      // all thirteen lookups have passed.
      return new DmnCoudanFooterBinding((LinearLayout) rootView, buyOtherGoodsBtn, cartGroupTips,
          cartItemFooterPay, cartItemFooterPrice, cartItemFooterWarn, dmnFeeType, dmnSymbol,
          footerNormal, footerPayDiscountInfo, footerTopLine, goBackToCartBtn, payTotalName,
          postFreeTips);
    }
    // getResourceName converts the numeric id into its package:id/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
