/*
 * Wraps the goods-detail presale price layout: inflate builds it from
 * R.layout.goods_detail_goods_name_price_presale, finds thirteen child views by id, casts the root
 * to LinearLayout, and passes all of them to the private constructor, which stores the root and
 * seven text views. As in the normal price binding, a missing id stops construction and raises an
 * exception naming that id. getRoot hands back the inflated root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

/**
 * Fields are final and assigned once, so each binding refers to a single inflated tree for its
 * whole life.
 */
public final class GoodsDetailGoodsNamePricePresaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deliveryTimeAfterPayment;

  @NonNull
  public final TextView downPaymentTextView;

  @NonNull
  public final TextView finalPaymentPrice;

  @NonNull
  public final TextView finalPaymentTimeTextView;

  @NonNull
  public final TextView presalePrice;

  @NonNull
  public final TextView presalePricePrefix;

  @NonNull
  public final TextView presaleVipTagTip;

  /**
   * inflate passes its cast root for both rootView and rootLayout, so these two parameters always
   * refer to the same LinearLayout.
   */
  private GoodsDetailGoodsNamePricePresaleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addSignTv, @NonNull TextView deliveryTimeAfterPayment,
      @NonNull TextView downPaymentTextView, @NonNull TextView equalSignTv,
      @NonNull RelativeLayout finalPaymentFreightDelayContainer,
      @NonNull TextView finalPaymentPrice, @NonNull TextView finalPaymentTimeTextView,
      @NonNull LinearLayout rootLayout, @NonNull TextView presalePrice,
      @NonNull LinearLayout presalePriceContainer, @NonNull TextView presalePriceDesc,
      @NonNull TextView presalePricePrefix, @NonNull TextView presaleVipTagTip,
      @NonNull TextView priceReceive) {
    this.rootView = rootView;
    this.deliveryTimeAfterPayment = deliveryTimeAfterPayment;
    this.downPaymentTextView = downPaymentTextView;
    this.finalPaymentPrice = finalPaymentPrice;
    this.finalPaymentTimeTextView = finalPaymentTimeTextView;
    this.presalePrice = presalePrice;
    this.presalePricePrefix = presalePricePrefix;
    this.presaleVipTagTip = presaleVipTagTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is added to it; the id
   * lookups run only after that add.
   */
  @NonNull
  public static GoodsDetailGoodsNamePricePresaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which the cast and
    // lookups below rely on; a given parent only supplies layout params at this step.
    View root = inflater.inflate(R.layout.goods_detail_goods_name_price_presale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId:
    {
      // Lookups run in a fixed order from add_sign_tv to price_receive, and the first null ends
      // the block; for instance, a missing equal_sign_tv leaves id at R.id.equal_sign_tv after
      // three successful lookups.
      id = R.id.add_sign_tv;
      TextView addSignTv = ViewBindings.findChildViewById(root, id);
      if (addSignTv == null) {
        break missingId;
      }

      id = R.id.delivery_time_after_payment;
      TextView deliveryTimeAfterPayment = ViewBindings.findChildViewById(root, id);
      if (deliveryTimeAfterPayment == null) {
        break missingId;
      }

      id = R.id.down_payment_text_view;
      TextView downPaymentTextView = ViewBindings.findChildViewById(root, id);
      if (downPaymentTextView == null) {
        break missingId;
      }

      id = R.id.equal_sign_tv;
      TextView equalSignTv = ViewBindings.findChildViewById(root, id);
      if (equalSignTv == null) {
        break missingId;
      }

      id = R.id.final_payment_freight_delay_container;
      RelativeLayout finalPaymentFreightDelayContainer = ViewBindings.findChildViewById(root, id);
      if (finalPaymentFreightDelayContainer == null) {
        break missingId;
      }

      id = R.id.final_payment_price;
      TextView finalPaymentPrice = ViewBindings.findChildViewById(root, id);
      if (finalPaymentPrice == null) {
        break missingId;
      }

      id = R.id.final_payment_time_text_view;
      TextView finalPaymentTimeTextView = ViewBindings.findChildViewById(root, id);
      if (finalPaymentTimeTextView == null) {
        break missingId;
      }

      // The root itself is cast instead of looked up by id, and the cast sits mid-sequence: a root
      // that is not a LinearLayout throws ClassCastException only if the first seven ids were all
      // found, otherwise the missing-id exception comes first.
      LinearLayout rootLayout = (LinearLayout) root;

      id = R.id.pre_sale_price;
      TextView presalePrice = ViewBindings.findChildViewById(root, id);
      if (presalePrice == null) {
        break missingId;
      }

      id = R.id.pre_sale_price_container;
      LinearLayout presalePriceContainer = ViewBindings.findChildViewById(root, id);
      if (presalePriceContainer == null) {
        break missingId;
      }

      id = R.id.pre_sale_price_desc;
      TextView presalePriceDesc = ViewBindings.findChildViewById(root, id);
      if (presalePriceDesc == null) {
        break missingId;
      }

      id = R.id.pre_sale_price_prefix;
      TextView presalePricePrefix = ViewBindings.findChildViewById(root, id);
      if (presalePricePrefix == null) {
        break missingId;
      }

      id = R.id.pre_sale_vip_tag_tip;
      TextView presaleVipTagTip = ViewBindings.findChildViewById(root, id);
      if (presaleVipTagTip == null) {
        break missingId;
      }

      id = R.id.price_receive;
      TextView priceReceive = ViewBindings.findChildViewById(root, id);
      if (priceReceive == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so every constructor argument is
      // non-null.
      return new GoodsDetailGoodsNamePricePresaleBinding(rootLayout, addSignTv,
          deliveryTimeAfterPayment, downPaymentTextView, equalSignTv,
          finalPaymentFreightDelayContainer, finalPaymentPrice, finalPaymentTimeTextView,
          rootLayout, presalePrice, presalePriceContainer, presalePriceDesc, presalePricePrefix,
          presaleVipTagTip, priceReceive);
    }
    // Reports the first missing id in lookup order, as a full name like
    // com.zalmetra.mobileshop:id/price_receive.
    String missingId = root.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a null return, so callers
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
