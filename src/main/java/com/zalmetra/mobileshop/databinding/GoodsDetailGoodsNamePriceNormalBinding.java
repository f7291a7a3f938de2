/*
 * Wraps the goods-detail normal price layout: inflate builds the view tree from
 * R.layout.goods_detail_goods_name_price_normal, looks up twenty child views by id in a fixed
 * order, and passes them to the private constructor, which keeps the root plus sixteen of them as
 * final fields. Callers get a binding only through inflate, and getRoot returns the inflated
 * LinearLayout. If any looked-up id is absent, no binding is created: control leaves the labelled
 * block and reaches an exception naming that id.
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

import com.zalmetra.mobileshop.R;

/**
 * Instances are immutable holders: every view reference is set once in the constructor and never
 * reassigned, so a binding stays tied to the one view tree it was built from.
 */
public final class GoodsDetailGoodsNamePriceNormalBinding implements ViewBinding {
  /**
   * Root of the inflated layout, private and reachable only through getRoot as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView couponPriceDesc;

  @NonNull
  public final TextView goodsCouponNum;

  @NonNull
  public final TextView goodsCouponSubTitle;

  @NonNull
  public final TextView goodsCouponTitle;

  @NonNull
  public final TextView goodsDetailFinalPrice;

  @NonNull
  public final TextView goodsDetailFreeTaxTag;

  @NonNull
  public final TextView goodsDetailPriceSummary;

  @NonNull
  public final TextView goodsOriginPrice;

  @NonNull
  public final TextView goodsOriginPriceDesc;

  @NonNull
  public final LinearLayout goodsPriceNormalContainer;

  @NonNull
  public final TextView goodsPriceSaleTag;

  @NonNull
  public final LinearLayout goodsPriceStatusContainer;

  @NonNull
  public final TextView goodsRegularPriceTag;

  @NonNull
  public final LinearLayout goodsStoreStatusContainer;

  @NonNull
  public final RelativeLayout normalGetCouponView;

  @NonNull
  public final TextView pricePrefix;

  /**
   * Private so that instances come only from inflate, which has already checked every argument for
   * null; the parameter order matches the constructor call at the end of inflate one for one.
   */
  private GoodsDetailGoodsNamePriceNormalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView couponPriceDesc, @NonNull ImageView goodsCouponArrowView,
      @NonNull TextView goodsCouponNum, @NonNull TextView goodsCouponReceiveView,
      @NonNull TextView goodsCouponSubTitle, @NonNull TextView goodsCouponTitle,
      @NonNull TextView goodsDetailFinalPrice, @NonNull TextView goodsDetailFreeTaxTag,
      @NonNull TextView goodsDetailPriceSummary, @NonNull TextView goodsOriginPrice,
      @NonNull TextView goodsOriginPriceDesc, @NonNull LinearLayout goodsPriceNormalContainer,
      @NonNull TextView goodsPriceSaleTag, @NonNull LinearLayout goodsPriceStatusContainer,
      @NonNull TextView goodsRegularPriceTag, @NonNull TextView goodsStoreStatusView,
      @NonNull ImageView goodsStoreStatusAlarmView,
      @NonNull LinearLayout goodsStoreStatusContainer,
      @NonNull RelativeLayout normalGetCouponView, @NonNull TextView pricePrefix) {
    this.rootView = rootView;
    this.couponPriceDesc = couponPriceDesc;
    this.goodsCouponNum = goodsCouponNum;
    this.goodsCouponSubTitle = goodsCouponSubTitle;
    this.goodsCouponTitle = goodsCouponTitle;
    this.goodsDetailFinalPrice = goodsDetailFinalPrice;
    this.goodsDetailFreeTaxTag = goodsDetailFreeTaxTag;
    this.goodsDetailPriceSummary = goodsDetailPriceSummary;
    this.goodsOriginPrice = goodsOriginPrice;
    this.goodsOriginPriceDesc = goodsOriginPriceDesc;
    this.goodsPriceNormalContainer = goodsPriceNormalContainer;
    this.goodsPriceSaleTag = goodsPriceSaleTag;
    this.goodsPriceStatusContainer = goodsPriceStatusContainer;
    this.goodsRegularPriceTag = goodsRegularPriceTag;
    this.goodsStoreStatusContainer = goodsStoreStatusContainer;
    this.normalGetCouponView = normalGetCouponView;
    this.pricePrefix = pricePrefix;
  }

  /**
   * Returns the same LinearLayout that inflate created, typed as View to satisfy ViewBinding.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null because the root is added to it directly;
   * with false, parent may be null and only the returned binding holds the tree.
   */
  @NonNull
  public static GoodsDetailGoodsNamePriceNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater then returns the layout's
    // own root rather than the parent; passing parent still lets the root's layout params be
    // generated from it.
    View root = inflater.inflate(R.layout.goods_detail_goods_name_price_normal, parent, false);
    // Attaching happens before the id lookups, so when an id is missing the exception is thrown
    // with root already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // id always holds the last id tried, so when a lookup fails it is the id of the missing view,
    // which the error path below turns into a name.
    int id;
    // The labelled block gives every failed lookup one exit: break skips the return and lands on
    // the error path. Example: if goods_coupon_num is absent, the first two lookups succeed, the
    // third returns null, and the break leaves id equal to R.id.goods_coupon_num.
    missingId:
    {
      // Every lookup is required; the first null stops the sequence at that view, so later ids are
      // not checked.
      id = R.id.coupon_price_desc;
      TextView couponPriceDesc = ViewBindings.findChildViewById(root, id);
      if (couponPriceDesc == null) {
        break missingId;
      }

      id = R.id.goods_coupon_arrow;
      ImageView goodsCouponArrowView = ViewBindings.findChildViewById(root, id);
      if (goodsCouponArrowView == null) {
        break missingId;
      }

      id = R.id.goods_coupon_num;
      TextView goodsCouponNum = ViewBindings.findChildViewById(root, id);
      if (goodsCouponNum == null) {
        break missingId;
      }

      id = R.id.goods_coupon_receive;
      TextView goodsCouponReceiveView = ViewBindings.findChildViewById(root, id);
      if (goodsCouponReceiveView == null) {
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

      id = R.id.goods_detail_price_summary;
      TextView goodsDetailPriceSummary = ViewBindings.findChildViewById(root, id);
      if (goodsDetailPriceSummary == null) {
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

      id = R.id.goods_price_normal_container;
      LinearLayout goodsPriceNormalContainer = ViewBindings.findChildViewById(root, id);
      if (goodsPriceNormalContainer == null) {
        break missingId;
      }

      id = R.id.goods_price_sale_tag;
      TextView goodsPriceSaleTag = ViewBindings.findChildViewById(root, id);
      if (goodsPriceSaleTag == null) {
        break missingId;
      }

      id = R.id.goods_price_status_container;
      LinearLayout goodsPriceStatusContainer = ViewBindings.findChildViewById(root, id);
      if (goodsPriceStatusContainer == null) {
        break missingId;
      }

      id = R.id.goods_regular_price_tag;
      TextView goodsRegularPriceTag = ViewBindings.findChildViewById(root, id);
      if (goodsRegularPriceTag == null) {
        break missingId;
      }

      id = R.id.goods_store_status;
      TextView goodsStoreStatusView = ViewBindings.findChildViewById(root, id);
      if (goodsStoreStatusView == null) {
        break missingId;
      }

      id = R.id.goods_store_status_alarm;
      ImageView goodsStoreStatusAlarmView = ViewBindings.findChildViewById(root, id);
      if (goodsStoreStatusAlarmView == null) {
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

      id = R.id.price_prefix;
      TextView pricePrefix = ViewBindings.findChildViewById(root, id);
      if (pricePrefix == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element has another type fails
      // here with ClassCastException, even after all twenty ids were found.
      return new GoodsDetailGoodsNamePriceNormalBinding((LinearLayout) root, couponPriceDesc,
          goodsCouponArrowView, goodsCouponNum, goodsCouponReceiveView, goodsCouponSubTitle,
          goodsCouponTitle, goodsDetailFinalPrice, goodsDetailFreeTaxTag, goodsDetailPriceSummary,
          goodsOriginPrice, goodsOriginPriceDesc, goodsPriceNormalContainer, goodsPriceSaleTag,
          goodsPriceStatusContainer, goodsRegularPriceTag, goodsStoreStatusView,
          goodsStoreStatusAlarmView, goodsStoreStatusContainer, normalGetCouponView, pricePrefix);
    }
    // getResourceName gives the full name, like com.zalmetra.mobileshop:id/price_prefix, and
    // throws Resources.NotFoundException for an id the resources lack.
    String missingId = root.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException rather than a null return, so a caller
    // never receives a partly filled binding; a layout without price_prefix yields the fixed
    // prefix followed by that view's full id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
