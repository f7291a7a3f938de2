/*
 * Declares the data binding for the special goods item layout, exposing its image and three text
 * views as final fields. inflate delegates to ViewDataBinding.inflateInternal with the default
 * DataBindingComponent. The subclass ModuleSpecialGoodsItemBindingImpl in this package fills these
 * fields from the views it maps out of the layout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public abstract class ModuleSpecialGoodsItemBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView specialImg;

  @NonNull
  public final TextView specialSubTitle;

  @NonNull
  public final TextView specialTag;

  @NonNull
  public final TextView specialTitle;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observable local fields it tracks;
   * the Impl passes zero.
   */
  protected ModuleSpecialGoodsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView specialImg, TextView specialSubTitle, TextView specialTag,
      TextView specialTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.specialImg = specialImg;
    this.specialSubTitle = specialSubTitle;
    this.specialTag = specialTag;
    this.specialTitle = specialTitle;
  }

  @NonNull
  public static ModuleSpecialGoodsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through unchanged, so the view is added to root only when it is true.
    return ViewDataBinding.<ModuleSpecialGoodsItemBinding>inflateInternal(inflater, R.layout.module_special_goods_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
