/*
 * An abstract data-binding base for the module_seckill_list_round_item layout that exposes its
 * description, final price, goods photo and corner image views.
 * ModuleSeckillListRoundItemBindingImpl extends it and supplies the views from its slot array.
 * inflate creates an instance through ViewDataBinding.inflateInternal with the default binding
 * component.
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

public abstract class ModuleSeckillListRoundItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView goodsDesc;

  @NonNull
  public final TextView goodsFinalPrice;

  @NonNull
  public final NetImageView goodsPhoto;

  @NonNull
  public final NetImageView seckillCornerImg;

  /**
   * Stores the four views in the order given. The two NetImageView parameters share a type, so
   * swapping them in a caller would put the corner image into goodsPhoto without any error.
   */
  protected ModuleSeckillListRoundItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView goodsDesc, TextView goodsFinalPrice, NetImageView goodsPhoto,
      NetImageView seckillCornerImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsDesc = goodsDesc;
    this.goodsFinalPrice = goodsFinalPrice;
    this.goodsPhoto = goodsPhoto;
    this.seckillCornerImg = seckillCornerImg;
  }

  @NonNull
  public static ModuleSeckillListRoundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ModuleSeckillListRoundItemBinding>inflateInternal(inflater, R.layout.module_seckill_list_round_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
