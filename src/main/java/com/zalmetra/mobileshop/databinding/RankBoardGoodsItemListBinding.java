/*
 * Binds one row of a rank board goods list: image, name, description, price, status, discount and
 * new-user price tags, a VipTagView, an add-to-cart image, the rank index with a level icon, and a
 * hot-rank block with its own icon. The fifteen view fields are final and set in the constructor.
 * Two inflate overloads return the row either sized for a given parent or fully detached.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView;

/**
 * Data-binding base for rank_board_goods_item_list; RankBoardGoodsItemListBindingImpl supplies the views.
 */
public abstract class RankBoardGoodsItemListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addToCart;

  @NonNull
  public final TextView goodsDesc;

  @NonNull
  public final NetImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final TextView goodsRankHotDesc;

  @NonNull
  public final TextView goodsStatus;

  @NonNull
  public final TextView goodsTagDiscount;

  @NonNull
  public final TextView goodsTagNewUserPrice;

  @NonNull
  public final LinearLayout goodsView;

  @NonNull
  public final NetImageView hotIcon;

  @NonNull
  public final RelativeLayout hotRankContainer;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final TextView rankIndex;

  @NonNull
  public final VipTagView vipTagVew;

  /**
   * Arguments map to fields by position in the declared order. The eight TextViews among them can
   * be swapped without a compile error.
   */
  protected RankBoardGoodsItemListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addToCart,
      TextView goodsDesc,
      NetImageView goodsImg,
      TextView goodsName,
      TextView goodsPrice,
      TextView goodsRankHotDesc,
      TextView goodsStatus,
      TextView goodsTagDiscount,
      TextView goodsTagNewUserPrice,
      LinearLayout goodsView,
      NetImageView hotIcon,
      RelativeLayout hotRankContainer,
      ImageView levelIcon,
      TextView rankIndex,
      VipTagView vipTagVew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCart = addToCart;
    this.goodsDesc = goodsDesc;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.goodsPrice = goodsPrice;
    this.goodsRankHotDesc = goodsRankHotDesc;
    this.goodsStatus = goodsStatus;
    this.goodsTagDiscount = goodsTagDiscount;
    this.goodsTagNewUserPrice = goodsTagNewUserPrice;
    this.goodsView = goodsView;
    this.hotIcon = hotIcon;
    this.hotRankContainer = hotRankContainer;
    this.levelIcon = levelIcon;
    this.rankIndex = rankIndex;
    this.vipTagVew = vipTagVew;
  }

  /**
   * With attachToRoot false, the row gets root's layout params but stays detached, so whoever
   * holds the parent must add it.
   */
  @NonNull
  public static RankBoardGoodsItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<RankBoardGoodsItemListBinding>inflateInternal(inflater, R.layout.rank_board_goods_item_list, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null root, LayoutInflater ignores the layout_ attributes on the row's top element. The
   * caller must set layout params when adding the row.
   */
  @NonNull
  public static RankBoardGoodsItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<RankBoardGoodsItemListBinding>inflateInternal(inflater, R.layout.rank_board_goods_item_list, null, false,
        DataBindingUtil.getDefaultComponent());
  }
}
