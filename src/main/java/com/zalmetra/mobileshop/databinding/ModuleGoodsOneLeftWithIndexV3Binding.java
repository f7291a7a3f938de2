/*
 * Inflates the module_goods_one_left_with_index_v3 layout and holds typed references to the views
 * of a goods card that also has an index label and a recommendation flag view. The static inflate
 * method inflates without attaching, adds the root to parent if asked, and looks up each required
 * child by id in a fixed order starting with add_cart. The private constructor runs only if every
 * lookup succeeds, and it keeps the root and the public views in final fields; getRoot returns
 * that root. A missing child aborts inflation with an exception naming that view's resource.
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

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;

public final class ModuleGoodsOneLeftWithIndexV3Binding implements ViewBinding {
  /**
   * Top-level view of the inflated layout; it is private, so callers reach it only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView addCart;

  @NonNull
  public final TagListView customTagListView;

  @NonNull
  public final TextView recommendFlagView;

  @NonNull
  public final TextView iconIndexView;

  @NonNull
  public final NetImageView activityImage;

  @NonNull
  public final TextView goodsDesc;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsTitle;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView pricePrefix;

  @NonNull
  public final TextView priceTag;

  @NonNull
  public final TextView saleTag;

  @NonNull
  public final TagListView tagListView;

  @NonNull
  public final TextView warnDesc;

  /**
   * Called only from inflate, once every lookup is non-null. cardContent, smallPrice and
   * imageGoods are accepted but not kept, so they must exist in the layout, yet this class has no
   * field for them.
   */
  private ModuleGoodsOneLeftWithIndexV3Binding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView addCart, @NonNull AnalysisRelativeLayout cardContent,
      @NonNull TagListView customTagListView, @NonNull TextView recommendFlagView,
      @NonNull TextView iconIndexView, @NonNull NetImageView activityImage,
      @NonNull TextView goodsDesc, @NonNull NetImageView goodsImage,
      @NonNull LinearLayout smallPrice, @NonNull TextView goodsTitle,
      @NonNull LinearLayout imageGoods, @NonNull TextView price, @NonNull TextView pricePrefix,
      @NonNull TextView priceTag, @NonNull TextView saleTag, @NonNull TagListView tagListView,
      @NonNull TextView warnDesc) {
    this.rootLayout = rootLayout;
    this.addCart = addCart;
    this.customTagListView = customTagListView;
    this.recommendFlagView = recommendFlagView;
    this.iconIndexView = iconIndexView;
    this.activityImage = activityImage;
    this.goodsDesc = goodsDesc;
    this.goodsImage = goodsImage;
    this.goodsTitle = goodsTitle;
    this.price = price;
    this.pricePrefix = pricePrefix;
    this.priceTag = priceTag;
    this.saleTag = saleTag;
    this.tagListView = tagListView;
    this.warnDesc = warnDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ModuleGoodsOneLeftWithIndexV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout's own root rather than
    // parent. The lookups and the cast in the return depend on that.
    View rootView = inflater.inflate(R.layout.module_goods_one_left_with_index_v3, parent, false);
    if (attachToParent) {
      // Attaches by hand; parent is dereferenced here, so a true attachToParent requires a
      // non-null parent.
      parent.addView(rootView);
    }
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break lands on the throw below, with id left at the lookup that failed. For example, if
    // icon_index_view is missing, the lookups from add_cart through ic_recommend_flag_view succeed
    // and id becomes R.id.icon_index_view. The exception names that id, and the later views are
    // never looked up.
    missingId: {
      id = R.id.add_cart;
      ImageView addCart = ViewBindings.findChildViewById(rootView, id);
      if (addCart == null) {
        break missingId;
      }

      id = R.id.card_content;
      // The found view is assigned to an AnalysisRelativeLayout variable. If card_content is some
      // other view type, this line fails with ClassCastException rather than a missing-view error.
      AnalysisRelativeLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.customTagListView;
      TagListView customTagListView = ViewBindings.findChildViewById(rootView, id);
      if (customTagListView == null) {
        break missingId;
      }

      id = R.id.ic_recommend_flag_view;
      TextView recommendFlagView = ViewBindings.findChildViewById(rootView, id);
      if (recommendFlagView == null) {
        break missingId;
      }

      id = R.id.icon_index_view;
      TextView iconIndexView = ViewBindings.findChildViewById(rootView, id);
      if (iconIndexView == null) {
        break missingId;
      }

      id = R.id.module_goods_activity_image;
      NetImageView activityImage = ViewBindings.findChildViewById(rootView, id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.module_goods_desc;
      TextView goodsDesc = ViewBindings.findChildViewById(rootView, id);
      if (goodsDesc == null) {
        break missingId;
      }

      id = R.id.module_goods_image;
      NetImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.module_goods_one_small_price;
      LinearLayout smallPrice = ViewBindings.findChildViewById(rootView, id);
      if (smallPrice == null) {
        break missingId;
      }

      id = R.id.module_goods_title;
      TextView goodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (goodsTitle == null) {
        break missingId;
      }

      id = R.id.module_image_goods_content;
      LinearLayout imageGoods = ViewBindings.findChildViewById(rootView, id);
      if (imageGoods == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_prefix;
      TextView pricePrefix = ViewBindings.findChildViewById(rootView, id);
      if (pricePrefix == null) {
        break missingId;
      }

      id = R.id.price_tag;
      TextView priceTag = ViewBindings.findChildViewById(rootView, id);
      if (priceTag == null) {
        break missingId;
      }

      id = R.id.saleTag;
      TextView saleTag = ViewBindings.findChildViewById(rootView, id);
      if (saleTag == null) {
        break missingId;
      }

      id = R.id.tag_list_view;
      TagListView tagListView = ViewBindings.findChildViewById(rootView, id);
      if (tagListView == null) {
        break missingId;
      }

      id = R.id.warn_desc;
      TextView warnDesc = ViewBindings.findChildViewById(rootView, id);
      if (warnDesc == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top-level element must be a
      // RelativeLayout or a subclass of it.
      return new ModuleGoodsOneLeftWithIndexV3Binding((RelativeLayout) rootView, addCart,
          cardContent, customTagListView, recommendFlagView, iconIndexView, activityImage,
          goodsDesc, goodsImage, smallPrice, goodsTitle, imageGoods, price, pricePrefix, priceTag,
          saleTag, tagListView, warnDesc);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
