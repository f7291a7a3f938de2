/*
 * Binds the module_pre_sale_one_v3 layout, whose top element is an AnalysisFrameLayout. inflate
 * builds the tree, resolves each required child by id in a fixed order inside a labeled block, and
 * passes the results to a private constructor that stores most of them as public final fields. The
 * first child not found ends the sequence and is reported as a NullPointerException carrying its
 * resource name. The root view is held twice, as rootView behind getRoot and as the public
 * frameLayout field, and both refer to one object.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.text.AutoFitTextView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout;

/**
 * Only inflate creates instances; after construction the fields never change, and each stored view
 * has been checked non-null.
 */
public final class ModulePreSaleOneV3Binding implements ViewBinding {
  @NonNull
  private final AnalysisFrameLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final NetImageView bgImage;

  @NonNull
  public final RelativeLayout cardContainer;

  @NonNull
  public final NetImageView contentBgImage;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final RelativeLayout downPaymentContainer;

  @NonNull
  public final AutoFitTextView downPaymentPrice;

  @NonNull
  public final TextView downPaymentPriceSymbol;

  @NonNull
  public final TextView downPaymentTip;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsSlogan;

  @NonNull
  public final AppCompatTextView goodsTips;

  @NonNull
  public final AppCompatTextView preSalePrice;

  @NonNull
  public final AppCompatTextView preSaleTitle;

  /**
   * Set from the inflated root itself, not found by id, so no lookup can fail for it; this field
   * and getRoot give the same view.
   */
  @NonNull
  public final AnalysisFrameLayout frameLayout;

  /**
   * Receives the views in inflate's lookup order, plus the root passed twice, and keeps the
   * exposed ones without any checks.
   */
  private ModulePreSaleOneV3Binding(@NonNull AnalysisFrameLayout rootView,
      @NonNull ImageView arrowRight, @NonNull NetImageView bgImage,
      @NonNull RelativeLayout bottomBar, @NonNull RelativeLayout cardContainer,
      @NonNull NetImageView contentBgImage, @NonNull RelativeLayout contentContainer,
      @NonNull RelativeLayout downPaymentContainer, @NonNull AutoFitTextView downPaymentPrice,
      @NonNull TextView downPaymentPriceSymbol, @NonNull TextView downPaymentTip,
      @NonNull NetImageView goodsImage, @NonNull TextView goodsName,
      @NonNull LinearLayout goodsNameContainer, @NonNull TextView goodsSlogan,
      @NonNull AppCompatTextView goodsTips, @NonNull AppCompatTextView preSalePrice,
      @NonNull AppCompatTextView preSaleRmb, @NonNull AppCompatTextView preSaleTitle,
      @NonNull AnalysisFrameLayout frameLayout) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.bgImage = bgImage;
    this.cardContainer = cardContainer;
    this.contentBgImage = contentBgImage;
    this.contentContainer = contentContainer;
    this.downPaymentContainer = downPaymentContainer;
    this.downPaymentPrice = downPaymentPrice;
    this.downPaymentPriceSymbol = downPaymentPriceSymbol;
    this.downPaymentTip = downPaymentTip;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.goodsSlogan = goodsSlogan;
    this.goodsTips = goodsTips;
    this.preSalePrice = preSalePrice;
    this.preSaleTitle = preSaleTitle;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Gives back the AnalysisFrameLayout from inflate, typed as a plain View.
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView on a null parent
   * throws before any lookup runs.
   */
  @NonNull
  public static ModulePreSaleOneV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which the lookups and
    // casts below need; parent only shapes its layout params.
    View rootView = inflater.inflate(R.layout.module_pre_sale_one_v3, parent, false);
    // The view joins parent before its children are checked, so a later missing-id exception
    // leaves it attached.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view leaves the block with its id set for the error below.
    int id;
    // The order decides the reported id: if goods_img and pre_sale_price were both absent, the
    // break happens at goods_img because it is checked earlier, and pre_sale_price is never tried.
    missingId: {
      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.bg_img;
      NetImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.card_container;
      RelativeLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.content_bg_img;
      NetImageView contentBgImage = ViewBindings.findChildViewById(rootView, id);
      if (contentBgImage == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.down_payment_container;
      RelativeLayout downPaymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (downPaymentContainer == null) {
        break missingId;
      }

      id = R.id.down_payment_price;
      // The result type comes from the variable, so a view of a different class under this id
      // throws ClassCastException at this assignment instead of reaching the missing-id path.
      AutoFitTextView downPaymentPrice = ViewBindings.findChildViewById(rootView, id);
      if (downPaymentPrice == null) {
        break missingId;
      }

      id = R.id.down_payment_price_symbol;
      TextView downPaymentPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (downPaymentPriceSymbol == null) {
        break missingId;
      }

      id = R.id.down_payment_tip;
      TextView downPaymentTip = ViewBindings.findChildViewById(rootView, id);
      if (downPaymentTip == null) {
        break missingId;
      }

      id = R.id.goods_img;
      NetImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_name_container;
      LinearLayout goodsNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (goodsNameContainer == null) {
        break missingId;
      }

      id = R.id.goods_slogan;
      TextView goodsSlogan = ViewBindings.findChildViewById(rootView, id);
      if (goodsSlogan == null) {
        break missingId;
      }

      id = R.id.goods_tips;
      AppCompatTextView goodsTips = ViewBindings.findChildViewById(rootView, id);
      if (goodsTips == null) {
        break missingId;
      }

      id = R.id.pre_sale_price;
      AppCompatTextView preSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (preSalePrice == null) {
        break missingId;
      }

      id = R.id.pre_sale_rmb;
      AppCompatTextView preSaleRmb = ViewBindings.findChildViewById(rootView, id);
      if (preSaleRmb == null) {
        break missingId;
      }

      id = R.id.pre_sale_title;
      AppCompatTextView preSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (preSaleTitle == null) {
        break missingId;
      }

      // If the layout's top element is not an AnalysisFrameLayout, this cast throws
      // ClassCastException before the constructor is called, bypassing the missing-view error
      // below.
      AnalysisFrameLayout frameLayout = (AnalysisFrameLayout) rootView;

      return new ModulePreSaleOneV3Binding((AnalysisFrameLayout) rootView, arrowRight, bgImage,
          bottomBar, cardContainer, contentBgImage, contentContainer, downPaymentContainer,
          downPaymentPrice, downPaymentPriceSymbol, downPaymentTip, goodsImage, goodsName,
          goodsNameContainer, goodsSlogan, goodsTips, preSalePrice, preSaleRmb, preSaleTitle,
          frameLayout);
    }
    // The full resource name makes the message point at the layout entry, for example
    // "com.zalmetra.mobileshop:id/goods_img".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the message ends with the full name of the first id whose
    // lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
