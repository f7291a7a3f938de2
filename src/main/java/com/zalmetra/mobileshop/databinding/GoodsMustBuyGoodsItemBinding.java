package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * Keeps the photo, crown icon and rank text under the names its callers read.
 */
public abstract class GoodsMustBuyGoodsItemBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final ImageView crownImage;

  @NonNull
  public final TextView rankText;

  protected GoodsMustBuyGoodsItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NetImageView goodsPhoto, ImageView levelIcon, TextView levelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsImage = goodsPhoto;
    this.crownImage = levelIcon;
    this.rankText = levelText;
  }

  /**
   * Inflated with parent's layout params but not attached; the caller adds the root itself.
   */
  @NonNull
  public static GoodsMustBuyGoodsItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    return ViewDataBinding.<GoodsMustBuyGoodsItemBinding>inflateInternal(inflater, R.layout.goods_must_buy_goods_item,
        parent, false, DataBindingUtil.getDefaultComponent());
  }
}
