/*
 * Abstract data-binding base for the module_top_n_goods_round_pager_item layout, holding eleven
 * view references and one goods variable. Subclasses supply setGoods and the binding logic that
 * moves goods data into the views. inflate goes through ViewDataBinding.inflateInternal with the
 * default binding component and casts the returned binding to this type, so it must be a subclass
 * of this class.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView;

public abstract class ModuleTopNGoodsRoundPagerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView jpyPrice;

  @NonNull
  public final TextView chPrice;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final VipTagView vipTagView;

  /**
   * Protected; each view is stored exactly as passed, so subclasses must supply the views in this
   * parameter order. _localFieldCount goes to ViewDataBinding.
   */
  protected ModuleTopNGoodsRoundPagerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, NetImageView goodsImage, TextView titleText,
      ImageView badgeImage, TextView badgeText, View divider, TextView jpyPrice, TextView chPrice,
      TextView discountText, TextView statusText, VipTagView vipTagView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.goodsImage = goodsImage;
    this.titleText = titleText;
    this.badgeImage = badgeImage;
    this.badgeText = badgeText;
    this.divider = divider;
    this.jpyPrice = jpyPrice;
    this.chPrice = chPrice;
    this.discountText = discountText;
    this.statusText = statusText;
    this.vipTagView = vipTagView;
  }

  /**
   * Abstract, so each subclass decides how a goods value reaches the views; the annotation allows
   * null.
   */
  public abstract void setGoods(@Nullable SimpleGoods Goods);

  @NonNull
  public static ModuleTopNGoodsRoundPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root becomes the parent of the inflated view; otherwise it only
    // supplies layout params.
    return (ModuleTopNGoodsRoundPagerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.module_top_n_goods_round_pager_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
