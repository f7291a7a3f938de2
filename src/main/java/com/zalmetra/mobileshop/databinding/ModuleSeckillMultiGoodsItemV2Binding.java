/*
 * Binds the five views of one item in the multi goods list: a photo, a description, a final price
 * with its prefix, and a buy label. Each is held as a final field from construction onward.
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

/**
 * Data-binding base for module_seckill_multi_goods_item_v2; ModuleSeckillMultiGoodsItemV2BindingImpl supplies the views.
 */
public abstract class ModuleSeckillMultiGoodsItemV2Binding extends ViewDataBinding {
  @NonNull
  public final TextView goodsBuy;

  @NonNull
  public final TextView goodsDesc;

  @NonNull
  public final TextView goodsFinalPrice;

  @NonNull
  public final TextView goodsFinalPricePrefix;

  @NonNull
  public final NetImageView goodsPhoto;

  /**
   * The four TextView arguments are assigned by position, so their order here must match the
   * caller's.
   */
  protected ModuleSeckillMultiGoodsItemV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView goodsBuy,
      TextView goodsDesc,
      TextView goodsFinalPrice,
      TextView goodsFinalPricePrefix,
      NetImageView goodsPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsBuy = goodsBuy;
    this.goodsDesc = goodsDesc;
    this.goodsFinalPrice = goodsFinalPrice;
    this.goodsFinalPricePrefix = goodsFinalPricePrefix;
    this.goodsPhoto = goodsPhoto;
  }

  /**
   * Goes through ViewDataBinding.inflateInternal rather than LayoutInflater alone, so the result
   * comes back already typed as this binding.
   */
  @NonNull
  public static ModuleSeckillMultiGoodsItemV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ModuleSeckillMultiGoodsItemV2Binding>inflateInternal(inflater, R.layout.module_seckill_multi_goods_item_v2, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
