/*
 * Inflates a single subsidy goods card and binds its image, title, prices, sale count, status and
 * subsidy amount views. inflate runs nine ID lookups in a fixed order and builds the binding only
 * if all of them succeed, so every public field is non-null once an instance exists. The first
 * missing view stops the search and throws a NullPointerException with that view's resource name.
 * The root of this card is a RelativeLayout.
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

public final class ModuleSubsidyGoodsOneBinding implements ViewBinding {
  /**
   * Top-level RelativeLayout of the inflated card, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsTitle;

  @NonNull
  public final TextView normalPrice;

  @NonNull
  public final TextView saleCount;

  @NonNull
  public final TextView status;

  /**
   * subsidyMoney, subsidyPrice and subsidyPriceSymbol are separate TextViews, so the amount, the
   * price and its symbol are each set on their own view.
   */
  @NonNull
  public final TextView subsidyMoney;

  @NonNull
  public final TextView subsidyPrice;

  @NonNull
  public final TextView subsidyPriceSymbol;

  private ModuleSubsidyGoodsOneBinding(@NonNull RelativeLayout rootLayout,
      @NonNull NetImageView goodsImage, @NonNull TextView goodsTitle,
      @NonNull LinearLayout moduleImageGoodsContent, @NonNull TextView normalPrice,
      @NonNull TextView saleCount, @NonNull TextView status, @NonNull TextView subsidyMoney,
      @NonNull TextView subsidyPrice, @NonNull TextView subsidyPriceSymbol) {
    this.rootLayout = rootLayout;
    this.goodsImage = goodsImage;
    this.goodsTitle = goodsTitle;
    this.normalPrice = normalPrice;
    this.saleCount = saleCount;
    this.status = status;
    this.subsidyMoney = subsidyMoney;
    this.subsidyPrice = subsidyPrice;
    this.subsidyPriceSymbol = subsidyPriceSymbol;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ModuleSubsidyGoodsOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false builds layout params from parent; the view is added
    // afterwards only if attachToParent is true.
    View root = inflater.inflate(R.layout.module_subsidy_goods_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child view is looked up in turn; a miss breaks out with its ID.
    int id;
    missingId: {
      id = R.id.goods_image;
      NetImageView goodsImage = ViewBindings.findChildViewById(root, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_title;
      TextView goodsTitle = ViewBindings.findChildViewById(root, id);
      if (goodsTitle == null) {
        break missingId;
      }

      // module_image_goods_content, a LinearLayout, must be found too; it is checked third, so its
      // absence is reported before normal_price is even searched.
      id = R.id.module_image_goods_content;
      LinearLayout moduleImageGoodsContent = ViewBindings.findChildViewById(root, id);
      if (moduleImageGoodsContent == null) {
        break missingId;
      }

      id = R.id.normal_price;
      TextView normalPrice = ViewBindings.findChildViewById(root, id);
      if (normalPrice == null) {
        break missingId;
      }

      id = R.id.sale_count;
      TextView saleCount = ViewBindings.findChildViewById(root, id);
      if (saleCount == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(root, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subsidy_money;
      TextView subsidyMoney = ViewBindings.findChildViewById(root, id);
      if (subsidyMoney == null) {
        break missingId;
      }

      id = R.id.subsidy_price;
      TextView subsidyPrice = ViewBindings.findChildViewById(root, id);
      if (subsidyPrice == null) {
        break missingId;
      }

      id = R.id.subsidy_price_symbol;
      TextView subsidyPriceSymbol = ViewBindings.findChildViewById(root, id);
      if (subsidyPriceSymbol == null) {
        break missingId;
      }

      // All nine lookups passed; the root must be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new ModuleSubsidyGoodsOneBinding((RelativeLayout) root, goodsImage, goodsTitle,
          moduleImageGoodsContent, normalPrice, saleCount, status, subsidyMoney, subsidyPrice,
          subsidyPriceSymbol);
    }
    // id holds the last ID tried, which is the missing one; with status and sale_count both
    // absent, sale_count is named because it is searched first.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
