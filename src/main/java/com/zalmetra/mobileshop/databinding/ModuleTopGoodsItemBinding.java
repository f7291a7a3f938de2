/*
 * Binds one top goods item layout and carries the SimpleGoods it shows. The eleven view fields are
 * fixed at construction, while mGoods is the one mutable piece of state. setGoods is left to the
 * subclass, and getGoods reads the field back.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView;

/**
 * Data-binding base for module_top_goods_item; ModuleTopGoodsItemBindingImpl supplies the views.
 */
public abstract class ModuleTopGoodsItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addCart;

  @NonNull
  public final TextView chPrice;

  @NonNull
  public final TextView discount;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsTagNewUserPrice;

  @NonNull
  public final TextView jpyPrice;

  @NonNull
  public final View moduleTopNItemLine;

  @NonNull
  public final TextView sloganText;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final VipTagView vipTagView;

  @Bindable
  protected SimpleGoods mGoods;

  /**
   * Parameter order differs from field order: sloganText comes before goodsTagNewUserPrice, and
   * titleText before status. All four are TextViews, so a caller following the field list would
   * bind them crossed without a compile error.
   */
  protected ModuleTopGoodsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addCart,
      TextView chPrice,
      TextView discount,
      NetImageView goodsImage,
      TextView sloganText,
      TextView goodsTagNewUserPrice,
      TextView jpyPrice,
      View moduleTopNItemLine,
      TextView titleText,
      TextView status,
      VipTagView vipTagView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCart = addCart;
    this.chPrice = chPrice;
    this.discount = discount;
    this.goodsImage = goodsImage;
    this.sloganText = sloganText;
    this.goodsTagNewUserPrice = goodsTagNewUserPrice;
    this.jpyPrice = jpyPrice;
    this.moduleTopNItemLine = moduleTopNItemLine;
    this.titleText = titleText;
    this.status = status;
    this.vipTagView = vipTagView;
  }

  public abstract void setGoods(@Nullable SimpleGoods goods);

  /**
   * Returns the field without copying, so null means no goods has been stored yet.
   */
  @Nullable
  public SimpleGoods getGoods() {
    return mGoods;
  }

  /**
   * Uses the default binding component, which is null unless DataBindingUtil.setDefaultComponent
   * was called.
   */
  @NonNull
  public static ModuleTopGoodsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ModuleTopGoodsItemBinding>inflateInternal(inflater, R.layout.module_top_goods_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
