/*
 * Binds the views of the module_subsidy_slider_item layout, whose root is a LinearLayout with two
 * goods slots, left and right, each holding an image, a price text and a money text. The static
 * inflate builds the view tree and optionally attaches it to the parent. It then looks up all
 * eight children by ID and passes them to the private constructor, so a binding object exists only
 * once every view has been found. getRoot and getRootLayout return the same root object.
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

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class ModuleSubsidySliderItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept as a LinearLayout so getRootLayout can return it without a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImageView goodsImgLeft;

  @NonNull
  public final NetImageView goodsImgRight;

  @NonNull
  public final RelativeLayout goodsLeft;

  @NonNull
  public final RelativeLayout goodsRight;

  @NonNull
  public final TextView subsidyMoneyLeft;

  @NonNull
  public final TextView subsidyMoneyRight;

  @NonNull
  public final TextView subsidyPriceLeft;

  @NonNull
  public final TextView subsidyPriceRight;

  /**
   * Private, so instances come only from inflate, which passes this constructor only after every
   * lookup has returned a non-null view.
   */
  private ModuleSubsidySliderItemBinding(@NonNull LinearLayout rootView,
      @NonNull NetImageView goodsImgLeft, @NonNull NetImageView goodsImgRight,
      @NonNull RelativeLayout goodsLeft, @NonNull RelativeLayout goodsRight,
      @NonNull TextView subsidyMoneyLeft, @NonNull TextView subsidyMoneyRight,
      @NonNull TextView subsidyPriceLeft, @NonNull TextView subsidyPriceRight) {
    this.rootView = rootView;
    this.goodsImgLeft = goodsImgLeft;
    this.goodsImgRight = goodsImgRight;
    this.goodsLeft = goodsLeft;
    this.goodsRight = goodsRight;
    this.subsidyMoneyLeft = subsidyMoneyLeft;
    this.subsidyMoneyRight = subsidyMoneyRight;
    this.subsidyPriceLeft = subsidyPriceLeft;
    this.subsidyPriceRight = subsidyPriceRight;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout for callers that need
   * layout-specific methods.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleSubsidySliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params. Attaching is
    // done just below, which keeps the inflated root itself, rather than the parent, as the value
    // used for the binding root.
    View rootView = inflater.inflate(R.layout.module_subsidy_slider_item, parent, false);
    if (attachToParent) {
      // Callers passing attachToParent true must supply a non-null parent. The root is added as
      // the parent's last child.
      parent.addView(rootView);
    }
    // Each required child view is looked up; the first missing one ends in an exception.
    int id;
    // Labeled block: each break skips the return and leaves id holding the lookup that failed. For
    // example, if subsidy_money_left is absent, the first four lookups succeed and the break
    // happens with id equal to R.id.subsidy_money_left, which the error message then names.
    missingId: {
      id = R.id.goods_img_left;
      NetImageView goodsImgLeft = (NetImageView) ViewBindings.findChildViewById(rootView, id);
      if (goodsImgLeft == null) {
        break missingId;
      }

      id = R.id.goods_img_right;
      NetImageView goodsImgRight = (NetImageView) ViewBindings.findChildViewById(rootView, id);
      if (goodsImgRight == null) {
        break missingId;
      }

      id = R.id.goods_left;
      RelativeLayout goodsLeft = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (goodsLeft == null) {
        break missingId;
      }

      id = R.id.goods_right;
      RelativeLayout goodsRight = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (goodsRight == null) {
        break missingId;
      }

      id = R.id.subsidy_money_left;
      TextView subsidyMoneyLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subsidyMoneyLeft == null) {
        break missingId;
      }

      id = R.id.subsidy_money_right;
      TextView subsidyMoneyRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subsidyMoneyRight == null) {
        break missingId;
      }

      id = R.id.subsidy_price_left;
      TextView subsidyPriceLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subsidyPriceLeft == null) {
        break missingId;
      }

      id = R.id.subsidy_price_right;
      TextView subsidyPriceRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subsidyPriceRight == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root cast fails with ClassCastException
      // if the layout's root is not a LinearLayout.
      return new ModuleSubsidySliderItemBinding((LinearLayout) rootView, goodsImgLeft,
          goodsImgRight, goodsLeft, goodsRight, subsidyMoneyLeft, subsidyMoneyRight,
          subsidyPriceLeft, subsidyPriceRight);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
