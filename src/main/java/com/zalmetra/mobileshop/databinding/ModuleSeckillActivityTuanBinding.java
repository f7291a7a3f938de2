/*
 * Binds the module_seckill_activity_tuan layout. inflate builds the view tree and checks twelve
 * child ids in a fixed order. If all twelve exist, it hands them to the private constructor, which
 * keeps eight of them as public fields. The first id that cannot be found ends the checks and is
 * thrown as a NullPointerException naming that resource. Because the constructor is reached only
 * from that success path, every field is non-null once a binding exists.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.TimeCountDownView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.seckill.widget.SeckillActivityTuanGoodsVerticalLoopView;

public final class ModuleSeckillActivityTuanBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. It comes from a FrameLayout cast in inflate, so the
   * layout must start with a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TimeCountDownView countDownView;

  @NonNull
  public final SeckillActivityTuanGoodsVerticalLoopView goodsLoopView;

  @NonNull
  public final LinearLayout multiSaleContainer;

  @NonNull
  public final NetImageView multiSaleGoodsOne;

  /**
   * Typed as AppCompatTextView, while the matching tuan price below is a plain TextView. The
   * lookup assigns to this type, so the view in the layout must match it or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView multiSaleGoodsOneFinalPrice;

  @NonNull
  public final LinearLayout tuanContainer;

  @NonNull
  public final NetImageView tuanGoodsOne;

  @NonNull
  public final TextView tuanGoodsOneFinalPrice;

  /**
   * Parameters follow the lookup order in inflate. Every argument arrives already null-checked
   * there, and the eight fields are copied from them unchanged.
   */
  private ModuleSeckillActivityTuanBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout cardContainer, @NonNull TimeCountDownView countDownView,
      @NonNull SeckillActivityTuanGoodsVerticalLoopView goodsLoopView,
      @NonNull LinearLayout multiSaleContainer, @NonNull NetImageView multiSaleGoodsOne,
      @NonNull AppCompatTextView multiSaleGoodsOneFinalPrice, @NonNull TextView multiSaleTitle,
      @NonNull TextView saleTitle, @NonNull TextView seckillTitle,
      @NonNull LinearLayout tuanContainer, @NonNull NetImageView tuanGoodsOne,
      @NonNull TextView tuanGoodsOneFinalPrice) {
    this.rootView = rootView;
    this.countDownView = countDownView;
    this.goodsLoopView = goodsLoopView;
    this.multiSaleContainer = multiSaleContainer;
    this.multiSaleGoodsOne = multiSaleGoodsOne;
    this.multiSaleGoodsOneFinalPrice = multiSaleGoodsOneFinalPrice;
    this.tuanContainer = tuanContainer;
    this.tuanGoodsOne = tuanGoodsOne;
    this.tuanGoodsOneFinalPrice = tuanGoodsOneFinalPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleSeckillActivityTuanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params and the inflated root is
    // returned. Attaching is done by hand below, which needs a non-null parent when attachToParent
    // is true.
    View rootView = inflater.inflate(R.layout.module_seckill_activity_tuan, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Reassigned before each lookup, so when a break fires it still holds the id that failed.
    int id;
    // A labeled block: a null from any lookup jumps to the throw after it; only a full pass
    // reaches the return inside.
    missingId: {
      // Checked first, so a layout lacking card_container reports that id even if other ids are
      // missing too; only the first gap in this order is ever reported.
      id = R.id.card_container;
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.count_down_view;
      TimeCountDownView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.goodsLoopView;
      SeckillActivityTuanGoodsVerticalLoopView goodsLoopView = ViewBindings.findChildViewById(rootView, id);
      if (goodsLoopView == null) {
        break missingId;
      }

      id = R.id.multi_sale_container;
      LinearLayout multiSaleContainer = ViewBindings.findChildViewById(rootView, id);
      if (multiSaleContainer == null) {
        break missingId;
      }

      id = R.id.multi_sale_goods_one;
      NetImageView multiSaleGoodsOne = ViewBindings.findChildViewById(rootView, id);
      if (multiSaleGoodsOne == null) {
        break missingId;
      }

      id = R.id.multi_sale_goods_one_final_price;
      AppCompatTextView multiSaleGoodsOneFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (multiSaleGoodsOneFinalPrice == null) {
        break missingId;
      }

      // Example: with the first six views present and multi_sale_title absent, id equals
      // R.id.multi_sale_title at the break. The exception names it, and sale_title through
      // tuan_goods_one_final_price are never looked up.
      id = R.id.multi_sale_title;
      TextView multiSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiSaleTitle == null) {
        break missingId;
      }

      id = R.id.sale_title;
      TextView saleTitle = ViewBindings.findChildViewById(rootView, id);
      if (saleTitle == null) {
        break missingId;
      }

      id = R.id.seckill_title;
      TextView seckillTitle = ViewBindings.findChildViewById(rootView, id);
      if (seckillTitle == null) {
        break missingId;
      }

      id = R.id.tuan_container;
      LinearLayout tuanContainer = ViewBindings.findChildViewById(rootView, id);
      if (tuanContainer == null) {
        break missingId;
      }

      id = R.id.tuan_goods_one;
      NetImageView tuanGoodsOne = ViewBindings.findChildViewById(rootView, id);
      if (tuanGoodsOne == null) {
        break missingId;
      }

      id = R.id.tuan_goods_one_final_price;
      TextView tuanGoodsOneFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tuanGoodsOneFinalPrice == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast needs the layout's root
      // element to be a FrameLayout.
      return new ModuleSeckillActivityTuanBinding((FrameLayout) rootView, cardContainer,
          countDownView, goodsLoopView, multiSaleContainer, multiSaleGoodsOne,
          multiSaleGoodsOneFinalPrice, multiSaleTitle, saleTitle, seckillTitle, tuanContainer,
          tuanGoodsOne, tuanGoodsOneFinalPrice);
    }
    // Resolves the failing numeric id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
