/*
 * Inflates the module_goods_one_big layout and holds its required child views as public final
 * fields, including a CircleViewPager, a VipTagViewV3, an ImageView and several TextViews.
 * Everything happens in the static inflate method. It inflates the layout with the parent's layout
 * params and attaches it if asked. It then looks up each child by ID in a fixed order and throws
 * at the first missing one, naming that ID. The root must be a LinearLayout; that one object is
 * both the private root returned by getRoot and the public rootLayout field.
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

import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagViewV3;

public final class ModuleGoodsOneBigBinding implements ViewBinding {
  /**
   * Same instance as rootLayout; getRoot exposes it typed only as View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actAppraise;

  @NonNull
  public final TextView currentPager;

  @NonNull
  public final TextView goodsActName;

  @NonNull
  public final ImageView goodsAddCart;

  @NonNull
  public final TextView goodsDesc;

  @NonNull
  public final TextView goodsFinalPrice;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsTagFq;

  @NonNull
  public final TextView pricePrefix;

  /**
   * The inflated root itself, not a child found by ID.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView totalPager;

  /**
   * Assigned from a generic lookup, so the view with ID viewpager must really be a CircleViewPager
   * or the assignment throws ClassCastException.
   */
  @NonNull
  public final CircleViewPager viewpager;

  @NonNull
  public final VipTagViewV3 vipTagView;

  private ModuleGoodsOneBigBinding(@NonNull LinearLayout rootView, @NonNull TextView actAppraise,
      @NonNull TextView currentPager, @NonNull TextView goodsActName,
      @NonNull ImageView goodsAddCart, @NonNull TextView goodsDesc,
      @NonNull TextView goodsFinalPrice, @NonNull TextView goodsName, @NonNull TextView goodsTagFq,
      @NonNull LinearLayout hasDiscountLayout, @NonNull TextView pricePrefix,
      @NonNull LinearLayout rootLayout, @NonNull TextView totalPager,
      @NonNull CircleViewPager viewpager, @NonNull VipTagViewV3 vipTagView) {
    this.rootView = rootView;
    this.actAppraise = actAppraise;
    this.currentPager = currentPager;
    this.goodsActName = goodsActName;
    this.goodsAddCart = goodsAddCart;
    this.goodsDesc = goodsDesc;
    this.goodsFinalPrice = goodsFinalPrice;
    this.goodsName = goodsName;
    this.goodsTagFq = goodsTagFq;
    this.pricePrefix = pricePrefix;
    this.rootLayout = rootLayout;
    this.totalPager = totalPager;
    this.viewpager = viewpager;
    this.vipTagView = vipTagView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleGoodsOneBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params come from it; when attachToParent is true, the
    // addView below needs a non-null parent.
    View rootView = inflater.inflate(R.layout.module_goods_one_big, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each required ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw, leaving id at the ID not found; a
    // missing price_prefix, for example, skips every later lookup and is the name reported.
    missingId: {
      id = R.id.act_appraise;
      TextView actAppraise = ViewBindings.findChildViewById(rootView, id);
      if (actAppraise == null) {
        break missingId;
      }

      id = R.id.current_pager;
      TextView currentPager = ViewBindings.findChildViewById(rootView, id);
      if (currentPager == null) {
        break missingId;
      }

      id = R.id.goods_act_name;
      TextView goodsActName = ViewBindings.findChildViewById(rootView, id);
      if (goodsActName == null) {
        break missingId;
      }

      id = R.id.goods_add_cart;
      ImageView goodsAddCart = ViewBindings.findChildViewById(rootView, id);
      if (goodsAddCart == null) {
        break missingId;
      }

      id = R.id.goods_desc;
      TextView goodsDesc = ViewBindings.findChildViewById(rootView, id);
      if (goodsDesc == null) {
        break missingId;
      }

      id = R.id.goods_final_price;
      TextView goodsFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsFinalPrice == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_tag_fq;
      TextView goodsTagFq = ViewBindings.findChildViewById(rootView, id);
      if (goodsTagFq == null) {
        break missingId;
      }

      id = R.id.module_one_goods_has_discount_layout;
      LinearLayout hasDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasDiscountLayout == null) {
        break missingId;
      }

      id = R.id.price_prefix;
      TextView pricePrefix = ViewBindings.findChildViewById(rootView, id);
      if (pricePrefix == null) {
        break missingId;
      }

      // Cast rather than looked up: the root must be a LinearLayout or this throws
      // ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.total_pager;
      TextView totalPager = ViewBindings.findChildViewById(rootView, id);
      if (totalPager == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CircleViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.vip_tag_view;
      VipTagViewV3 vipTagView = ViewBindings.findChildViewById(rootView, id);
      if (vipTagView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ModuleGoodsOneBigBinding((LinearLayout) rootView, actAppraise, currentPager,
          goodsActName, goodsAddCart, goodsDesc, goodsFinalPrice, goodsName, goodsTagFq,
          hasDiscountLayout, pricePrefix, rootLayout, totalPager, viewpager, vipTagView);
    }
    // getResourceName returns the package:type/entry form, so the message ends with id/ followed
    // by the missing entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
