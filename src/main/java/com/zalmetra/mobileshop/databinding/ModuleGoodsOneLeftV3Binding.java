/*
 * Inflates the module_goods_one_left_v3 layout and keeps typed references to its child views, so a
 * goods card can be filled without repeated id lookups. The static inflate method inflates without
 * attaching, adds the root to the parent if asked, then looks up each required child by id in a
 * fixed order. The private constructor runs only when every lookup succeeds, and it stores the
 * root and the exposed views in final fields; getRoot returns that root. If any child is missing,
 * no binding is built and inflate instead throws an exception naming that view's resource.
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

public final class ModuleGoodsOneLeftV3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TagListView customTagListView;

  @NonNull
  public final NetImageView activityImage;

  @NonNull
  public final TextView goodsDesc;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsTitle;

  @NonNull
  public final ImageView addCart;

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
   * Called only from inflate, after every lookup has returned non-null. cardContent, smallPrice
   * and imageGoods are taken as arguments but not stored, so inflate requires them in the layout
   * while no field exposes them.
   */
  private ModuleGoodsOneLeftV3Binding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout cardContent, @NonNull TagListView customTagListView,
      @NonNull NetImageView activityImage, @NonNull TextView goodsDesc,
      @NonNull NetImageView goodsImage, @NonNull LinearLayout smallPrice,
      @NonNull TextView goodsTitle, @NonNull LinearLayout imageGoods,
      @NonNull ImageView addCart, @NonNull TextView price, @NonNull TextView pricePrefix,
      @NonNull TextView priceTag, @NonNull TextView saleTag, @NonNull TagListView tagListView,
      @NonNull TextView warnDesc) {
    this.rootLayout = rootLayout;
    this.customTagListView = customTagListView;
    this.activityImage = activityImage;
    this.goodsDesc = goodsDesc;
    this.goodsImage = goodsImage;
    this.goodsTitle = goodsTitle;
    this.addCart = addCart;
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
    // The same view that inflate created, which is already a child of parent when attachToParent
    // was true.
    return rootLayout;
  }

  @NonNull
  public static ModuleGoodsOneLeftV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops inflate from attaching and makes it return the layout's own root rather
    // than parent. The child lookups and the RelativeLayout cast below depend on that.
    View rootView = inflater.inflate(R.layout.module_goods_one_left_v3, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflation; parent is dereferenced here, so a true attachToParent
      // needs a non-null parent.
      parent.addView(rootView);
    }
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break from any lookup skips the return and falls through to the throw, with id still set
    // to the lookup that failed. For example, if saleTag is absent, every earlier lookup succeeds,
    // id is R.id.saleTag at the break, and the message names that resource.
    missingId: {
      id = R.id.card_content;
      RelativeLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.customTagListView;
      TagListView customTagListView = ViewBindings.findChildViewById(rootView, id);
      if (customTagListView == null) {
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

      id = R.id.module_one_left_add_cart;
      ImageView addCart = ViewBindings.findChildViewById(rootView, id);
      if (addCart == null) {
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
      // RelativeLayout or a subclass; anything else throws ClassCastException here.
      return new ModuleGoodsOneLeftV3Binding((RelativeLayout) rootView, cardContent,
          customTagListView, activityImage, goodsDesc, goodsImage, smallPrice, goodsTitle,
          imageGoods, addCart, price, pricePrefix, priceTag, saleTag, tagListView, warnDesc);
    }
    // getResourceName gives the full package:type/entry name of the failing id, so the message is
    // readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
