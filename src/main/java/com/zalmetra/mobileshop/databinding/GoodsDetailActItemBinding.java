/*
 * Declares the abstract data-binding class for the goods detail activity item layout, holding
 * three text views and a bindable GoodsActivityInfo. inflate delegates to
 * ViewDataBinding.inflateInternal with the default binding component, and a concrete subclass
 * supplies setActivityInfo.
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

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsActivityInfo;

public abstract class GoodsDetailActItemBinding extends ViewDataBinding {
  @Bindable
  protected GoodsActivityInfo mActivityInfo;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; this class only
   * keeps the three text views.
   */
  protected GoodsDetailActItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView primaryText, TextView secondaryText, TextView tertiaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }

  @NonNull
  public static GoodsDetailActItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflateInternal does the inflating and attaching itself and returns the concrete subclass,
    // so attachToParent is forwarded rather than handled here.
    return ViewDataBinding.inflateInternal(inflater, R.layout.goods_detail_act_item, parent,
        attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public abstract void setActivityInfo(@Nullable GoodsActivityInfo activityInfo);
}
