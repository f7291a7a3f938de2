/*
 * Abstract data-binding class for the goods_detail_popularity_item layout. It exposes the arrow
 * view and the network image view, holds a bindable GoodsPopularity, and leaves applying that
 * value to a subclass through setPopularity.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsPopularity;

public abstract class GoodsDetailPopularityItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionArrow;

  @NonNull
  public final NetImageView icon;

  /**
   * Bindable variable that the subclass reads when bindings execute; set it through setPopularity
   * so that a rebind is scheduled.
   */
  @Bindable
  protected GoodsPopularity popularity;

  protected GoodsDetailPopularityItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionArrow, NetImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionArrow = actionArrow;
    this.icon = icon;
  }

  @NonNull
  public static GoodsDetailPopularityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates through the data-binding machinery with the default binding component and returns
    // the binding for this layout.
    return ViewDataBinding.<GoodsDetailPopularityItemBinding>inflateInternal(inflater, R.layout.goods_detail_popularity_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public abstract void setPopularity(@Nullable GoodsPopularity popularity);

}
