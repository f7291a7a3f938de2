/*
 * Inflates a row of three ranking recommendation goods (left, middle and right). Each item has a
 * container, a network image, a title and a description, and these twelve views are exposed along
 * with the LinearLayout root. The constructor is private, so instances come only from inflate.
 * inflate looks up the twelve ids in order and throws NullPointerException naming the first absent
 * one, so a returned binding has every field set.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * 排行榜推荐：左中右三个商品
 */
public final class RankRecGoodsThreeViewBinding implements ViewBinding {
  /**
   * Holds the inflated root. inflate casts it to LinearLayout, so the layout's root must have that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout goodsLeft;

  /**
   * Typed as NetImageView; the middle and right images follow the same rule, so each must be that
   * class or a subclass.
   */
  @NonNull
  public final NetImageView goodsLeftImg;

  @NonNull
  public final LinearLayout goodsMiddle;

  @NonNull
  public final NetImageView goodsMiddleImg;

  @NonNull
  public final LinearLayout goodsRight;

  @NonNull
  public final NetImageView goodsRightImg;

  /**
   * The title and description pairs for left, middle and right are separate TextViews, so each
   * side is filled independently.
   */
  @NonNull
  public final TextView rankLeftDesc;

  @NonNull
  public final TextView rankLeftTitle;

  @NonNull
  public final TextView rankMiddleDesc;

  @NonNull
  public final TextView rankMiddleTitle;

  @NonNull
  public final TextView rankRightDesc;

  @NonNull
  public final TextView rankRightTitle;

  /**
   * rootLayout is the same object as rootView, cast a second time in inflate. The other parameters
   * follow the lookup order.
   */
  private RankRecGoodsThreeViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout goodsLeft, @NonNull NetImageView goodsLeftImg,
      @NonNull LinearLayout goodsMiddle, @NonNull NetImageView goodsMiddleImg,
      @NonNull LinearLayout goodsRight, @NonNull NetImageView goodsRightImg,
      @NonNull LinearLayout rootLayout, @NonNull TextView rankLeftDesc,
      @NonNull TextView rankLeftTitle, @NonNull TextView rankMiddleDesc,
      @NonNull TextView rankMiddleTitle, @NonNull TextView rankRightDesc,
      @NonNull TextView rankRightTitle) {
    this.rootView = rootView;
    this.goodsLeft = goodsLeft;
    this.goodsLeftImg = goodsLeftImg;
    this.goodsMiddle = goodsMiddle;
    this.goodsMiddleImg = goodsMiddleImg;
    this.goodsRight = goodsRight;
    this.goodsRightImg = goodsRightImg;
    this.rankLeftDesc = rankLeftDesc;
    this.rankLeftTitle = rankLeftTitle;
    this.rankMiddleDesc = rankMiddleDesc;
    this.rankMiddleTitle = rankMiddleTitle;
    this.rankRightDesc = rankRightDesc;
    this.rankRightTitle = rankRightTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RankRecGoodsThreeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root instead of parent, and
    // the root is then added by hand. When attachToParent is true, parent must be non-null or
    // addView throws.
    View rootView = inflater.inflate(R.layout.rank_rec_goods_three_view, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // id holds the view looked up last, so a missing one can be named in the exception
    int id;
    missingId: {
      // The lookups stop at the first absent id, so when several ids are missing only the earliest
      // in this order is reported.
      id = R.id.goods_left;
      LinearLayout goodsLeft = ViewBindings.findChildViewById(rootView, id);
      if (goodsLeft == null) {
        break missingId;
      }

      id = R.id.goods_left_img;
      NetImageView goodsLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (goodsLeftImg == null) {
        break missingId;
      }

      id = R.id.goods_middle;
      LinearLayout goodsMiddle = ViewBindings.findChildViewById(rootView, id);
      if (goodsMiddle == null) {
        break missingId;
      }

      id = R.id.goods_middle_img;
      NetImageView goodsMiddleImg = ViewBindings.findChildViewById(rootView, id);
      if (goodsMiddleImg == null) {
        break missingId;
      }

      id = R.id.goods_right;
      LinearLayout goodsRight = ViewBindings.findChildViewById(rootView, id);
      if (goodsRight == null) {
        break missingId;
      }

      id = R.id.goods_right_img;
      NetImageView goodsRightImg = ViewBindings.findChildViewById(rootView, id);
      if (goodsRightImg == null) {
        break missingId;
      }

      // The root is not looked up, because it is the inflated view itself. A root that is not a
      // LinearLayout throws ClassCastException here, before the title and description lookups run.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // id is reassigned before each lookup, which lets the shared throw below name the view that
      // is actually missing.
      id = R.id.rank_left_desc;
      TextView rankLeftDesc = ViewBindings.findChildViewById(rootView, id);
      if (rankLeftDesc == null) {
        break missingId;
      }

      id = R.id.rank_left_title;
      TextView rankLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (rankLeftTitle == null) {
        break missingId;
      }

      id = R.id.rank_middle_desc;
      TextView rankMiddleDesc = ViewBindings.findChildViewById(rootView, id);
      if (rankMiddleDesc == null) {
        break missingId;
      }

      id = R.id.rank_middle_title;
      TextView rankMiddleTitle = ViewBindings.findChildViewById(rootView, id);
      if (rankMiddleTitle == null) {
        break missingId;
      }

      id = R.id.rank_right_desc;
      TextView rankRightDesc = ViewBindings.findChildViewById(rootView, id);
      if (rankRightDesc == null) {
        break missingId;
      }

      id = R.id.rank_right_title;
      TextView rankRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rankRightTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have succeeded, so every field passed here is
      // non-null.
      return new RankRecGoodsThreeViewBinding((LinearLayout) rootView, goodsLeft, goodsLeftImg,
          goodsMiddle, goodsMiddleImg, goodsRight, goodsRightImg, rootLayout, rankLeftDesc,
          rankLeftTitle, rankMiddleDesc, rankMiddleTitle, rankRightDesc, rankRightTitle);
    }
    // Example: all six goods views exist but rank_left_desc does not. id last held the
    // rank_left_desc id, so the message ends with its resource name, and rank_left_title and the
    // later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
