/*
 * Abstract data-binding base for the live_goods_list_item layout. It holds the seven child views
 * and the bindable mGoods, and leaves setGoods to a subclass. The static inflate method delegates
 * to ViewDataBinding.inflateInternal with the default binding component.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

public abstract class LiveGoodsListItemBinding extends ViewDataBinding {
  /**
   * Set through setGoods and read when a subclass binds.
   */
  @Bindable
  protected SimpleGoods mGoods;

  @NonNull
  public final TextView addCartButton;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final View line;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView status;

  /**
   * The parameter order differs from the field order: price comes third and goodsImage fourth.
   * Subclasses pass views by position, so reordering here changes which view each field holds.
   */
  protected LiveGoodsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addCartButton, TextView discountText, TextView price, NetImageView goodsImage,
      TextView name, View line, TextView status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCartButton = addCartButton;
    this.discountText = discountText;
    this.goodsImage = goodsImage;
    this.line = line;
    this.name = name;
    this.price = price;
    this.status = status;
  }

  public abstract void setGoods(@Nullable SimpleGoods goods);

  @NonNull
  public static LiveGoodsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LiveGoodsListItemBinding>inflateInternal(inflater, R.layout.live_goods_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
