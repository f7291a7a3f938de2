/*
 * Declares the abstract data binding for a ranking goods item, holding seven view references:
 * description, network image, price, two price tags, item container and level icon. inflate passes
 * the layout id and the default binding component to ViewDataBinding.inflateInternal. That call
 * builds the concrete binding, and the concrete binding fills these fields through the protected
 * constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * 排行榜-榜中榜-商品item
 */
public abstract class RankBoardMoreBoardGoodsItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView goodsDesc;

  @NonNull
  public final NetImageView goodsImg;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final TextView goodsTagNewUserPrice;

  @NonNull
  public final TextView goodsTagVipUserPrice;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final ImageView levelIcon;

  /**
   * _localFieldCount goes straight to ViewDataBinding. RankBoardMoreBoardGoodsItemBindingImpl
   * passes 0 here, so no observable fields are tracked.
   */
  protected RankBoardMoreBoardGoodsItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView goodsDesc, NetImageView goodsImg, TextView goodsPrice,
      TextView goodsTagNewUserPrice, TextView goodsTagVipUserPrice, LinearLayout itemContainer,
      ImageView levelIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsDesc = goodsDesc;
    this.goodsImg = goodsImg;
    this.goodsPrice = goodsPrice;
    this.goodsTagNewUserPrice = goodsTagNewUserPrice;
    this.goodsTagVipUserPrice = goodsTagVipUserPrice;
    this.itemContainer = itemContainer;
    this.levelIcon = levelIcon;
  }

  @NonNull
  public static RankBoardMoreBoardGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through unchanged, so attaching the view to root is left to the
    // inflater rather than done by hand.
    return ViewDataBinding.<RankBoardMoreBoardGoodsItemBinding>inflateInternal(inflater, R.layout.rank_board_more_board_goods_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
