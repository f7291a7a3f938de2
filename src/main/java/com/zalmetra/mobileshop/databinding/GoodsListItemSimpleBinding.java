/*
 * Declares the data-binding contract for the simple goods list item: four view fields filled by
 * the subclass constructor, a bindable goods variable, and an inflate factory that builds the
 * concrete binding from the layout. Callers inflate, then call setGoods, and the implementing
 * subclass decides which of the views the goods value drives.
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

public abstract class GoodsListItemSimpleBinding extends ViewDataBinding {
  @NonNull
  public final TextView countText;

  @NonNull
  public final NetImageView imageView;

  /**
   * Holds the last value given to setGoods, and the implementation reads it when it rebinds.
   */
  @Bindable
  protected SimpleGoods mGoods;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView titleText;

  protected GoodsListItemSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countText, NetImageView imageView, TextView titleText, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.imageView = imageView;
    this.titleText = titleText;
    this.priceText = priceText;
  }

  public abstract void setGoods(@Nullable SimpleGoods goods);

  @NonNull
  public static GoodsListItemSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the default binding component. When attachToParent is false, the root only
    // receives the parent's layout params and the caller must add it.
    return ViewDataBinding.<GoodsListItemSimpleBinding>inflateInternal(inflater, R.layout.goods_list_item_simple, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
