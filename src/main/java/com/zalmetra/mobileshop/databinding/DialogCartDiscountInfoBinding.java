/*
 * Binds the views of the dialog_cart_discount_info layout to typed fields, so callers reach each
 * price, tip and container view without looking it up. The static inflate method is the only way
 * to get an instance. It inflates the layout unattached and finds each required child by id in a
 * fixed order. It then either hands them all to the private constructor or throws, naming the
 * first id it could not find. The stored views are fixed for the life of the object, and getRoot
 * and getRootLayout return the same inflated LinearLayout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class DialogCartDiscountInfoBinding implements ViewBinding {
  /**
   * This is the inflated layout root, cast to LinearLayout in inflate. A layout whose root is
   * another type fails at that cast with a ClassCastException, before any object is built.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Each public view field is final and set once by the constructor. Its value comes from a lookup
   * that inflate has already checked for null, so a constructed binding holds no null view.
   */
  @NonNull
  public final TextView actPrice;

  @NonNull
  public final TextView cartItemFooterPay;

  @NonNull
  public final TextView couponPrice;

  @NonNull
  public final ImageView dialogIvClose;

  @NonNull
  public final TextView discountYinghuaTip;

  @NonNull
  public final TextView goodsTotalPriceName;

  @NonNull
  public final TextView integralPrice;

  @NonNull
  public final TextView integralTip;

  @NonNull
  public final TextView newUserDiscountMoney;

  @NonNull
  public final TextView newUserDiscountTitle;

  @NonNull
  public final TextView orderTotalPrice;

  @NonNull
  public final TextView payDiscountPrefix;

  @NonNull
  public final TextView tvDiscountAllPrice;

  @NonNull
  public final TextView tvGoodsPrice;

  @NonNull
  public final TextView tvPayDiscountMoney;

  @NonNull
  public final TextView tvPromoDiscountPrice;

  @NonNull
  public final TextView tvVipDiscountPrice;

  @NonNull
  public final RelativeLayout viewAct;

  @NonNull
  public final RelativeLayout viewCoupon;

  @NonNull
  public final RelativeLayout viewIntegral;

  @NonNull
  public final RelativeLayout viewNewUserFirstDiscount;

  @NonNull
  public final RelativeLayout viewPromoAmount;

  @NonNull
  public final RelativeLayout viewVoucher;

  @NonNull
  public final RelativeLayout vipDiscountView;

  @NonNull
  public final TextView voucherPrice;

  /**
   * The constructor is private, so instances come only from inflate. It does no lookups or checks
   * of its own and keeps the views it is handed, relying on inflate to pass none that are null.
   */
  private DialogCartDiscountInfoBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView actPrice, @NonNull TextView cartGroupTips,
      @NonNull TextView cartItemFooterPay, @NonNull TextView couponPrice,
      @NonNull ImageView dialogIvClose, @NonNull TextView discountAllName,
      @NonNull RelativeLayout discountAllView, @NonNull TextView discountYinghuaTip,
      @NonNull TextView goodsTotalPriceName, @NonNull RelativeLayout goodsTotalView,
      @NonNull TextView integralName, @NonNull TextView integralPrice, @NonNull TextView integralTip,
      @NonNull TextView newUserDiscountMoney, @NonNull TextView newUserDiscountTitle,
      @NonNull TextView orderTotalPrice, @NonNull LinearLayout payDiscountMoneyView,
      @NonNull TextView payDiscountPrefix, @NonNull TextView tvDiscountAllPrice,
      @NonNull TextView tvGoodsPrice, @NonNull TextView tvPayDiscountMoney,
      @NonNull TextView tvPromoDiscountPrice, @NonNull TextView tvVipDiscountPrice,
      @NonNull RelativeLayout viewAct, @NonNull RelativeLayout viewCoupon,
      @NonNull RelativeLayout viewIntegral, @NonNull RelativeLayout viewNewUserFirstDiscount,
      @NonNull RelativeLayout viewPromoAmount, @NonNull RelativeLayout viewVoucher,
      @NonNull RelativeLayout vipDiscountView, @NonNull TextView voucherPrice) {
    this.rootLayout = rootLayout;
    this.actPrice = actPrice;
    this.cartItemFooterPay = cartItemFooterPay;
    this.couponPrice = couponPrice;
    this.dialogIvClose = dialogIvClose;
    this.discountYinghuaTip = discountYinghuaTip;
    this.goodsTotalPriceName = goodsTotalPriceName;
    this.integralPrice = integralPrice;
    this.integralTip = integralTip;
    this.newUserDiscountMoney = newUserDiscountMoney;
    this.newUserDiscountTitle = newUserDiscountTitle;
    this.orderTotalPrice = orderTotalPrice;
    this.payDiscountPrefix = payDiscountPrefix;
    this.tvDiscountAllPrice = tvDiscountAllPrice;
    this.tvGoodsPrice = tvGoodsPrice;
    this.tvPayDiscountMoney = tvPayDiscountMoney;
    this.tvPromoDiscountPrice = tvPromoDiscountPrice;
    this.tvVipDiscountPrice = tvVipDiscountPrice;
    this.viewAct = viewAct;
    this.viewCoupon = viewCoupon;
    this.viewIntegral = viewIntegral;
    this.viewNewUserFirstDiscount = viewNewUserFirstDiscount;
    this.viewPromoAmount = viewPromoAmount;
    this.viewVoucher = viewVoucher;
    this.vipDiscountView = vipDiscountView;
    this.voucherPrice = voucherPrice;
  }

  /**
   * Returns the same object as getRoot, but typed as LinearLayout, so callers that need
   * layout-specific methods avoid a cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Satisfies the ViewBinding contract by returning the same root as a plain View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Builds a binding by inflating the layout and resolving every child view. The result either has
   * all views present or the call throws, so no partly filled binding is ever returned.
   */
  @NonNull
  public static DialogCartDiscountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout root itself, not yet in any
    // hierarchy. The root's layout_ attributes from XML are not turned into LayoutParams until a
    // parent supplies them.
    View rootView = inflater.inflate(R.layout.dialog_cart_discount_info, null, false);
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below. Because id is reassigned just before each lookup, it still holds the failing id
    // at that point. For example, if coupon_price is absent, the checks for act_price,
    // cart_group_tips and cart_item_footer_pay pass, id holds R.id.coupon_price when the break
    // runs, and no later view is looked up.
    missingId: {
      id = R.id.act_price;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when nothing there has the id.
      TextView actPrice = ViewBindings.findChildViewById(rootView, id);
      if (actPrice == null) {
        break missingId;
      }

      // cart_group_tips has no field in this class but is still required, so taking it out of the
      // layout makes inflate throw. The same holds for discount_all_name, discount_all_view,
      // goods_total_view, integral_name and pay_discount_money_view.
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

      id = R.id.coupon_price;
      TextView couponPrice = ViewBindings.findChildViewById(rootView, id);
      if (couponPrice == null) {
        break missingId;
      }

      id = R.id.dialog_iv_close;
      ImageView dialogIvClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogIvClose == null) {
        break missingId;
      }

      id = R.id.discount_all_name;
      TextView discountAllName = ViewBindings.findChildViewById(rootView, id);
      if (discountAllName == null) {
        break missingId;
      }

      id = R.id.discount_all_view;
      RelativeLayout discountAllView = ViewBindings.findChildViewById(rootView, id);
      if (discountAllView == null) {
        break missingId;
      }

      id = R.id.discount_yinghua_tip;
      TextView discountYinghuaTip = ViewBindings.findChildViewById(rootView, id);
      if (discountYinghuaTip == null) {
        break missingId;
      }

      id = R.id.goods_total_price_name;
      TextView goodsTotalPriceName = ViewBindings.findChildViewById(rootView, id);
      if (goodsTotalPriceName == null) {
        break missingId;
      }

      id = R.id.goods_total_view;
      RelativeLayout goodsTotalView = ViewBindings.findChildViewById(rootView, id);
      if (goodsTotalView == null) {
        break missingId;
      }

      id = R.id.integral_name;
      TextView integralName = ViewBindings.findChildViewById(rootView, id);
      if (integralName == null) {
        break missingId;
      }

      id = R.id.integral_price;
      TextView integralPrice = ViewBindings.findChildViewById(rootView, id);
      if (integralPrice == null) {
        break missingId;
      }

      id = R.id.integral_tip;
      TextView integralTip = ViewBindings.findChildViewById(rootView, id);
      if (integralTip == null) {
        break missingId;
      }

      id = R.id.new_user_discount_money;
      TextView newUserDiscountMoney = ViewBindings.findChildViewById(rootView, id);
      if (newUserDiscountMoney == null) {
        break missingId;
      }

      id = R.id.new_user_discount_title;
      TextView newUserDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (newUserDiscountTitle == null) {
        break missingId;
      }

      id = R.id.order_total_price;
      TextView orderTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalPrice == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared type must match the layout: this id is read
      // as a LinearLayout, unlike the RelativeLayout containers around it. A view of another type
      // under this id fails with a ClassCastException at this assignment rather than producing
      // null.
      id = R.id.pay_discount_money_view;
      LinearLayout payDiscountMoneyView = ViewBindings.findChildViewById(rootView, id);
      if (payDiscountMoneyView == null) {
        break missingId;
      }

      id = R.id.pay_discount_prefix;
      TextView payDiscountPrefix = ViewBindings.findChildViewById(rootView, id);
      if (payDiscountPrefix == null) {
        break missingId;
      }

      // Several ids from here on are camelCase, such as tvDiscountAllPrice and viewAct, while
      // others stay snake_case. Each name must match the layout's android:id exactly, or the R.id
      // constant does not exist and the code does not compile.
      id = R.id.tvDiscountAllPrice;
      TextView tvDiscountAllPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountAllPrice == null) {
        break missingId;
      }

      id = R.id.tvGoodsPrice;
      TextView tvGoodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsPrice == null) {
        break missingId;
      }

      id = R.id.tvPayDiscountMoney;
      TextView tvPayDiscountMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvPayDiscountMoney == null) {
        break missingId;
      }

      id = R.id.tvPromoDiscountPrice;
      TextView tvPromoDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tvVipDiscountPrice;
      TextView tvVipDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDiscountPrice == null) {
        break missingId;
      }

      id = R.id.viewAct;
      RelativeLayout viewAct = ViewBindings.findChildViewById(rootView, id);
      if (viewAct == null) {
        break missingId;
      }

      id = R.id.viewCoupon;
      RelativeLayout viewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (viewCoupon == null) {
        break missingId;
      }

      id = R.id.viewIntegral;
      RelativeLayout viewIntegral = ViewBindings.findChildViewById(rootView, id);
      if (viewIntegral == null) {
        break missingId;
      }

      id = R.id.viewNewUserFirstDiscount;
      RelativeLayout viewNewUserFirstDiscount = ViewBindings.findChildViewById(rootView, id);
      if (viewNewUserFirstDiscount == null) {
        break missingId;
      }

      id = R.id.viewPromoAmount;
      RelativeLayout viewPromoAmount = ViewBindings.findChildViewById(rootView, id);
      if (viewPromoAmount == null) {
        break missingId;
      }

      id = R.id.viewVoucher;
      RelativeLayout viewVoucher = ViewBindings.findChildViewById(rootView, id);
      if (viewVoucher == null) {
        break missingId;
      }

      id = R.id.vip_discount_view;
      RelativeLayout vipDiscountView = ViewBindings.findChildViewById(rootView, id);
      if (vipDiscountView == null) {
        break missingId;
      }

      id = R.id.voucher_price;
      TextView voucherPrice = ViewBindings.findChildViewById(rootView, id);
      if (voucherPrice == null) {
        break missingId;
      }

      // This is reached only after every lookup has succeeded. The cast assumes the layout root is
      // a LinearLayout.
      return new DialogCartDiscountInfoBinding((LinearLayout) rootView, actPrice, cartGroupTips,
          cartItemFooterPay, couponPrice, dialogIvClose, discountAllName, discountAllView,
          discountYinghuaTip, goodsTotalPriceName, goodsTotalView, integralName, integralPrice,
          integralTip, newUserDiscountMoney, newUserDiscountTitle, orderTotalPrice,
          payDiscountMoneyView, payDiscountPrefix, tvDiscountAllPrice, tvGoodsPrice,
          tvPayDiscountMoney, tvPromoDiscountPrice, tvVipDiscountPrice, viewAct, viewCoupon,
          viewIntegral, viewNewUserFirstDiscount, viewPromoAmount, viewVoucher, vipDiscountView,
          voucherPrice);
    }
    // getResourceName gives the fully qualified name in package:type/entry form, so the message
    // names the missing view by its layout id, for example one ending in id/coupon_price.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout and binding that disagree show up at the first inflate, not
    // later as a null dereference deep in a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
