/*
 * Inflates the module_goods_tab_item layout and exposes its child views as typed public fields.
 * The static inflate method builds the view tree and optionally adds it to a parent. It then
 * checks the required child ids one after another. Only when every lookup succeeds does it call
 * the private constructor, which stores the views. Any absent id ends in an exception naming that
 * id, so a binding that is returned never holds a null field.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;

public final class ModuleGoodsTabItemBinding implements ViewBinding {
  /**
   * Same object as contentLayout, since inflate passes the cast root for both; getRoot hands it
   * out.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addToCart;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final NetImageView goodsLeftBottom;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final TextView goodsStatus;

  @NonNull
  public final NetImageView goodsTopRight;

  /**
   * Holds the inflated root itself rather than a child found by id, so it equals rootView.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout imgBottomLayout;

  @NonNull
  public final TextView featureTagsDesc;

  @NonNull
  public final TextView featureTagsImg;

  @NonNull
  public final TagListView tagListView;

  @NonNull
  public final TextView warnDesc;

  /**
   * Private, so inflate is the only way to create an instance, and every argument arrives already
   * checked for null. Many parameters share a type, so a reordered argument still compiles; the
   * order here must be kept in step with the call in inflate.
   */
  private ModuleGoodsTabItemBinding(@NonNull LinearLayout root, @NonNull ImageView addToCart,
      @NonNull NetImageView goodsImage, @NonNull NetImageView goodsLeftBottom,
      @NonNull TextView goodsName, @NonNull TextView goodsPrice, @NonNull TextView goodsStatus,
      @NonNull NetImageView goodsTopRight, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout imgBottomLayout, @NonNull TextView featureTagsDescView,
      @NonNull NetImageView featureTagsImgView, @NonNull LinearLayout featureTagsLayout,
      @NonNull TextView featureTagsDesc, @NonNull TextView featureTagsImg,
      @NonNull TagListView tagListView, @NonNull TextView warnDesc) {
    this.rootView = root;
    this.addToCart = addToCart;
    this.goodsImage = goodsImage;
    this.goodsLeftBottom = goodsLeftBottom;
    this.goodsName = goodsName;
    this.goodsPrice = goodsPrice;
    this.goodsStatus = goodsStatus;
    this.goodsTopRight = goodsTopRight;
    this.contentLayout = contentLayout;
    this.imgBottomLayout = imgBottomLayout;
    this.featureTagsDesc = featureTagsDesc;
    this.featureTagsImg = featureTagsImg;
    this.tagListView = tagListView;
    this.warnDesc = warnDesc;
  }

  /**
   * Builds the binding for module_goods_tab_item. When attachToParent is true, parent must be
   * non-null, because it is dereferenced for addView. Returns a binding whose fields are all set,
   * or throws.
   */
  @NonNull
  public static ModuleGoodsTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view yet.
    View root = inflater.inflate(R.layout.module_goods_tab_item, parent, false);
    // The view is added before any child check runs, so if a check later throws, the inflated tree
    // is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.add_to_cart;
      ImageView addToCart = ViewBindings.findChildViewById(root, id);
      if (addToCart == null) {
        break missingId;
      }

      id = R.id.goodsImage;
      NetImageView goodsImage = ViewBindings.findChildViewById(root, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goodsLeftBottom;
      NetImageView goodsLeftBottom = ViewBindings.findChildViewById(root, id);
      if (goodsLeftBottom == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = ViewBindings.findChildViewById(root, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_price;
      TextView goodsPrice = ViewBindings.findChildViewById(root, id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.goodsStatus;
      TextView goodsStatus = ViewBindings.findChildViewById(root, id);
      if (goodsStatus == null) {
        break missingId;
      }

      id = R.id.goodsTopRight;
      NetImageView goodsTopRight = ViewBindings.findChildViewById(root, id);
      if (goodsTopRight == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only beneath root, so the root view is taken by
      // casting, which throws ClassCastException if the layout's top element is not a
      // LinearLayout.
      LinearLayout contentLayout = (LinearLayout) root;

      id = R.id.module_goods_img_bottom_layout;
      LinearLayout imgBottomLayout = ViewBindings.findChildViewById(root, id);
      if (imgBottomLayout == null) {
        break missingId;
      }

      id = R.id.module_goods_item_feature_tags_desc;
      TextView featureTagsDesc = ViewBindings.findChildViewById(root, id);
      if (featureTagsDesc == null) {
        break missingId;
      }

      id = R.id.module_goods_item_feature_tags_img;
      NetImageView featureTagsImg = ViewBindings.findChildViewById(root, id);
      if (featureTagsImg == null) {
        break missingId;
      }

      id = R.id.module_goods_item_feature_tags_layout;
      LinearLayout featureTagsLayout = ViewBindings.findChildViewById(root, id);
      if (featureTagsLayout == null) {
        break missingId;
      }

      id = R.id.price_prefix;
      TextView pricePrefix = ViewBindings.findChildViewById(root, id);
      if (pricePrefix == null) {
        break missingId;
      }

      id = R.id.saleTag;
      TextView saleTag = ViewBindings.findChildViewById(root, id);
      if (saleTag == null) {
        break missingId;
      }

      id = R.id.tag_list_view;
      TagListView tagListView = ViewBindings.findChildViewById(root, id);
      if (tagListView == null) {
        break missingId;
      }

      id = R.id.warnDesc;
      TextView warnDesc = ViewBindings.findChildViewById(root, id);
      if (warnDesc == null) {
        break missingId;
      }

      // contentLayout is passed twice, once as the root and once as its own field.
      return new ModuleGoodsTabItemBinding(contentLayout, addToCart, goodsImage,
          goodsLeftBottom, goodsName, goodsPrice, goodsStatus, goodsTopRight, contentLayout,
          imgBottomLayout, featureTagsDesc, featureTagsImg, featureTagsLayout, pricePrefix,
          saleTag, tagListView, warnDesc);
    }
    // id still holds the value set just before the failed lookup; for a missing price view it is
    // R.id.goods_price, and getResourceName turns it into a string such as package:id/goods_price.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
