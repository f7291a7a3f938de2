/*
 * Inflates the left-side ranking goods layout, keeps its RelativeLayout root for getRoot, and
 * exposes fifteen of its views as public fields: images, names, prices, tips, tags and buttons.
 * The constructor is private, so inflate is the only entry point. inflate looks up eighteen ids in
 * a fixed order and throws NullPointerException naming the first missing one, so a partly bound
 * instance is never built.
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
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagViewV3;

/**
 * 排行榜：左侧商品
 */
public final class RankGoodsOneLeftBinding implements ViewBinding {
  /**
   * Holds the inflated root. The cast in inflate requires the layout's root to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addCart;

  @NonNull
  public final TextView goodsActAppraise;

  /**
   * Typed as NetImageView, like goodsImage, so the view under that id must be of that class.
   */
  @NonNull
  public final NetImageView goodsActImage;

  @NonNull
  public final TextView goodsActName;

  @NonNull
  public final TextView goodsFinalPrice;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsLeftTips;

  @NonNull
  public final TextView goodsMarketPrice;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsTitle;

  @NonNull
  public final TextView pricePrefix;

  @NonNull
  public final TextView rankIndexView;

  @NonNull
  public final ImageView rankRec;

  /**
   * The view under vip_tag_view must be a VipTagViewV3 or a subclass, or the assignment in inflate
   * throws ClassCastException.
   */
  @NonNull
  public final VipTagViewV3 vipTagView;

  @NonNull
  public final TextView warnDesc;

  /**
   * Called only from inflate once all eighteen lookups have returned views. The parameters after
   * rootView follow the lookup order.
   */
  private RankGoodsOneLeftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addCart,
      @NonNull AnalysisRelativeLayout cardContent, @NonNull LinearLayout contentLayout,
      @NonNull TextView goodsActAppraise, @NonNull NetImageView goodsActImage,
      @NonNull TextView goodsActName, @NonNull TextView goodsFinalPrice,
      @NonNull NetImageView goodsImage, @NonNull TextView goodsLeftTips,
      @NonNull TextView goodsMarketPrice, @NonNull TextView goodsName,
      @NonNull LinearLayout goodsOneSmallPrice, @NonNull TextView goodsTitle,
      @NonNull TextView pricePrefix, @NonNull TextView rankIndexView, @NonNull ImageView rankRec,
      @NonNull VipTagViewV3 vipTagView, @NonNull TextView warnDesc) {
    this.rootView = rootView;
    this.addCart = addCart;
    this.goodsActAppraise = goodsActAppraise;
    this.goodsActImage = goodsActImage;
    this.goodsActName = goodsActName;
    this.goodsFinalPrice = goodsFinalPrice;
    this.goodsImage = goodsImage;
    this.goodsLeftTips = goodsLeftTips;
    this.goodsMarketPrice = goodsMarketPrice;
    this.goodsName = goodsName;
    this.goodsTitle = goodsTitle;
    this.pricePrefix = pricePrefix;
    this.rankIndexView = rankIndexView;
    this.rankRec = rankRec;
    this.vipTagView = vipTagView;
    this.warnDesc = warnDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RankGoodsOneLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root instead of parent, and
    // the root is then added by hand. When attachToParent is true, parent must be non-null or
    // addView throws.
    View rootView = inflater.inflate(R.layout.rank_goods_one_left, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // id holds the view looked up last, so a missing one can be named in the exception
    int id;
    missingId: {
      // The lookups run in this order and stop at the first absent id, so when several ids are
      // missing only the earliest one is reported.
      id = R.id.add_cart;
      ImageView addCart = ViewBindings.findChildViewById(rootView, id);
      if (addCart == null) {
        break missingId;
      }

      id = R.id.card_content;
      // The generic lookup result is cast to AnalysisRelativeLayout on assignment. A view of
      // another class under this id therefore fails with ClassCastException rather than the
      // missing-id exception.
      AnalysisRelativeLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // contentLayout must exist for inflate to succeed, even though no public field refers to it.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.goods_act_appraise;
      TextView goodsActAppraise = ViewBindings.findChildViewById(rootView, id);
      if (goodsActAppraise == null) {
        break missingId;
      }

      id = R.id.goods_act_image;
      NetImageView goodsActImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsActImage == null) {
        break missingId;
      }

      id = R.id.goods_act_name;
      TextView goodsActName = ViewBindings.findChildViewById(rootView, id);
      if (goodsActName == null) {
        break missingId;
      }

      id = R.id.goods_final_price;
      TextView goodsFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsFinalPrice == null) {
        break missingId;
      }

      id = R.id.goods_image;
      NetImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_left_tips;
      TextView goodsLeftTips = ViewBindings.findChildViewById(rootView, id);
      if (goodsLeftTips == null) {
        break missingId;
      }

      id = R.id.goods_market_price;
      TextView goodsMarketPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsMarketPrice == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_one_small_price;
      // goodsOneSmallPrice is checked for presence like every other id; removing it from the
      // layout makes inflate throw.
      LinearLayout goodsOneSmallPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsOneSmallPrice == null) {
        break missingId;
      }

      id = R.id.goods_title;
      TextView goodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (goodsTitle == null) {
        break missingId;
      }

      id = R.id.price_prefix;
      TextView pricePrefix = ViewBindings.findChildViewById(rootView, id);
      if (pricePrefix == null) {
        break missingId;
      }

      id = R.id.rank_index_view;
      TextView rankIndexView = ViewBindings.findChildViewById(rootView, id);
      if (rankIndexView == null) {
        break missingId;
      }

      id = R.id.rank_rec;
      ImageView rankRec = ViewBindings.findChildViewById(rootView, id);
      if (rankRec == null) {
        break missingId;
      }

      id = R.id.vip_tag_view;
      VipTagViewV3 vipTagView = ViewBindings.findChildViewById(rootView, id);
      if (vipTagView == null) {
        break missingId;
      }

      id = R.id.warn_desc;
      TextView warnDesc = ViewBindings.findChildViewById(rootView, id);
      if (warnDesc == null) {
        break missingId;
      }

      // The cast on the root runs only after all eighteen lookups have passed, so a wrong root
      // type shows up as ClassCastException rather than a missing id.
      return new RankGoodsOneLeftBinding((RelativeLayout) rootView, addCart, cardContent,
          contentLayout, goodsActAppraise, goodsActImage, goodsActName, goodsFinalPrice, goodsImage,
          goodsLeftTips, goodsMarketPrice, goodsName, goodsOneSmallPrice, goodsTitle, pricePrefix,
          rankIndexView, rankRec, vipTagView, warnDesc);
    }
    // Example: add_cart exists but card_content does not. id still holds the card_content id, so
    // getResourceName yields a name of the form package:id/card_content, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
