/*
 * Binds the module_one_goods layout: inflate builds the view tree, looks up every named child by
 * id, and hands them to a private constructor that keeps most of them as public final fields.
 * Callers reach the children through those fields and the whole row through getRoot. The lookups
 * run in a fixed order inside a labeled block. The first missing child stops the sequence and
 * becomes a NullPointerException naming its resource id. An instance exists only after every
 * lookup succeeds, so each stored field is non-null once built.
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

/**
 * Instances come only from inflate, since the constructor is private, and the views they hold are
 * fixed for the object's life.
 */
public final class ModuleOneGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView goodsAddCart;

  @NonNull
  public final NetImageView actImage;

  @NonNull
  public final NetImageView brandImage;

  @NonNull
  public final TextView decor;

  @NonNull
  public final NetImageView featureTagsImage;

  @NonNull
  public final LinearLayout featureTagsLayout;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsSlogan;

  @NonNull
  public final TextView goodsSubTitle;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView pricePrefix;

  @NonNull
  public final TextView priceTag;

  @NonNull
  public final TextView saleTag;

  @NonNull
  public final TextView status;

  @NonNull
  public final RelativeLayout tagContainer;

  @NonNull
  public final TagListView tagListView;

  @NonNull
  public final TextView warnDesc;

  /**
   * Takes the views that inflate has already found, in the order inflate lists them, and copies
   * the ones the class exposes into its fields; it does no lookups or checks of its own.
   */
  private ModuleOneGoodsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView goodsAddCart,
      @NonNull NetImageView actImage, @NonNull NetImageView brandImage, @NonNull TextView decor,
      @NonNull TextView featureTagsDesc, @NonNull NetImageView featureTagsImage,
      @NonNull LinearLayout featureTagsLayout, @NonNull NetImageView goodsImage,
      @NonNull TextView goodsName, @NonNull TextView goodsSlogan, @NonNull TextView goodsSubTitle,
      @NonNull TextView price, @NonNull LinearLayout priceContainer,
      @NonNull TextView pricePrefix, @NonNull TextView priceTag, @NonNull LinearLayout root,
      @NonNull TextView saleTag, @NonNull TextView status, @NonNull RelativeLayout tagContainer,
      @NonNull TagListView tagListView, @NonNull TextView warnDesc) {
    this.rootView = rootView;
    this.goodsAddCart = goodsAddCart;
    this.actImage = actImage;
    this.brandImage = brandImage;
    this.decor = decor;
    this.featureTagsImage = featureTagsImage;
    this.featureTagsLayout = featureTagsLayout;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.goodsSlogan = goodsSlogan;
    this.goodsSubTitle = goodsSubTitle;
    this.price = price;
    this.pricePrefix = pricePrefix;
    this.priceTag = priceTag;
    this.saleTag = saleTag;
    this.status = status;
    this.tagContainer = tagContainer;
    this.tagListView = tagListView;
    this.warnDesc = warnDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same RelativeLayout that inflate created, on every call.
    return rootView;
  }

  /**
   * Inflates the layout, adds it to parent if asked, then resolves each child. parent may be null
   * only when attachToParent is false; with a null parent and attachToParent true, addView throws.
   */
  @NonNull
  public static ModuleOneGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, so it returns the layout's own root rather than
    // parent; parent, when given, still supplies the layout params.
    View rootView = inflater.inflate(R.layout.module_one_goods, parent, false);
    // Attaching happens before any lookup, so if a child is later missing, the view stays in
    // parent even though an exception is thrown.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view leaves the block with its id set for the error below.
    int id;
    // Lookups run top to bottom and stop at the first null, so only one id is ever reported: if
    // goodsSlogan and price were both absent, id would end as R.id.module_one_goods_slogan because
    // that check comes first.
    missingId: {
      id = R.id.goods_add_cart;
      // findChildViewById searches the descendants of rootView; its generic return type lets the
      // result be assigned to ImageView without an explicit cast.
      ImageView goodsAddCart = ViewBindings.findChildViewById(rootView, id);
      if (goodsAddCart == null) {
        break missingId;
      }

      id = R.id.module_one_goods_act_image;
      NetImageView actImage = ViewBindings.findChildViewById(rootView, id);
      if (actImage == null) {
        break missingId;
      }

      id = R.id.module_one_goods_brand_image;
      NetImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.module_one_goods_decor;
      TextView decor = ViewBindings.findChildViewById(rootView, id);
      if (decor == null) {
        break missingId;
      }

      id = R.id.module_one_goods_feature_tags_desc;
      TextView featureTagsDesc = ViewBindings.findChildViewById(rootView, id);
      if (featureTagsDesc == null) {
        break missingId;
      }

      id = R.id.module_one_goods_feature_tags_img;
      NetImageView featureTagsImage = ViewBindings.findChildViewById(rootView, id);
      if (featureTagsImage == null) {
        break missingId;
      }

      id = R.id.module_one_goods_feature_tags_layout;
      LinearLayout featureTagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (featureTagsLayout == null) {
        break missingId;
      }

      id = R.id.module_one_goods_goods_image;
      NetImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.module_one_goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.module_one_goods_slogan;
      TextView goodsSlogan = ViewBindings.findChildViewById(rootView, id);
      if (goodsSlogan == null) {
        break missingId;
      }

      id = R.id.module_one_goods_sub_title;
      TextView goodsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (goodsSubTitle == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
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

      // R.id.root names a LinearLayout child inside the layout, distinct from rootView, which is
      // the RelativeLayout at the top.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.saleTag;
      TextView saleTag = ViewBindings.findChildViewById(rootView, id);
      if (saleTag == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tag_container;
      RelativeLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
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

      // The cast assumes the layout's top element is a RelativeLayout; any other type throws
      // ClassCastException here instead of the missing-view error.
      return new ModuleOneGoodsBinding((RelativeLayout) rootView, goodsAddCart, actImage,
          brandImage, decor, featureTagsDesc, featureTagsImage, featureTagsLayout, goodsImage,
          goodsName, goodsSlogan, goodsSubTitle, price, priceContainer, pricePrefix, priceTag, root,
          saleTag, status, tagContainer, tagListView, warnDesc);
    }
    // The full resource name makes the message point at the layout entry, for example
    // "com.zalmetra.mobileshop:id/price".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the message always ends with the name of the first id whose
    // lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
