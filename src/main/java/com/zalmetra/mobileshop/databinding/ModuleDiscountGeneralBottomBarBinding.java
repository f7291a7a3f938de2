/*
 * Binds a bottom bar layout whose root is a RelativeLayout by looking up its child views by id. It
 * keeps the root and three of those views as fields. bind checks each required child in turn
 * inside a labeled block, and the first one not found breaks out. That missing view's id is then
 * turned into a resource name for the thrown exception. The private constructor is called only
 * when every lookup succeeds.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ModuleDiscountGeneralBottomBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomTag;

  @NonNull
  public final TextView buyBtn;

  @NonNull
  public final AppCompatTextView goodsPrice;

  /**
   * Receives every view that bind found but keeps only the root and three public fields.
   */
  private ModuleDiscountGeneralBottomBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomBarFrame, @NonNull LinearLayout bottomBarPriceContainer,
      @NonNull TextView bottomTag, @NonNull TextView buyBtn,
      @NonNull AppCompatTextView goodsPrice, @NonNull TextView goodsPricePrefix,
      @NonNull RelativeLayout priceContainer) {
    this.rootView = rootView;
    this.bottomTag = bottomTag;
    this.buyBtn = buyBtn;
    this.goodsPrice = goodsPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleDiscountGeneralBottomBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RelativeLayout bottomBarFrame = (RelativeLayout) rootView;

      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that was not found.
      id = R.id.bottom_bar_price_container;
      LinearLayout bottomBarPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarPriceContainer == null) {
        break missingId;
      }

      id = R.id.bottom_tag;
      TextView bottomTag = ViewBindings.findChildViewById(rootView, id);
      if (bottomTag == null) {
        break missingId;
      }

      id = R.id.buy_btn;
      TextView buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.goods_price;
      AppCompatTextView goodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.goods_price_prefix;
      TextView goodsPricePrefix = ViewBindings.findChildViewById(rootView, id);
      if (goodsPricePrefix == null) {
        break missingId;
      }

      id = R.id.price_container;
      RelativeLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned non-null views.
      return new ModuleDiscountGeneralBottomBarBinding((RelativeLayout) rootView, bottomBarFrame,
          bottomBarPriceContainer, bottomTag, buyBtn, goodsPrice, goodsPricePrefix, priceContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if buy_btn is absent, the lookups for goods_price and the ones after it never run,
    // and the message names the buy_btn resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
