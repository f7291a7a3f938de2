/*
 * Declares the abstract data-binding base for the dialog_scan_goods_detail layout. It holds five
 * final view references, set once by the constructor, and a bindable ScanInfo that the generated
 * subclass stores when setScanInfo is called. inflate builds the view tree through
 * ViewDataBinding.inflateInternal with no parent and the default binding component, then casts the
 * result to this type.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;

public abstract class DialogScanGoodsDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView goGoodsDetail;

  @NonNull
  public final NetImageView goodsImg;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final TextView goodsPriceSymbol;

  /**
   * Written by setScanInfo in the subclass and read there by executeBindings when it sets the name
   * text.
   */
  @Bindable
  protected ScanInfo mScanInfo;

  protected DialogScanGoodsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, TextView goGoodsDetail, NetImageView goodsImg, TextView goodsPrice,
      TextView goodsPriceSymbol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.goGoodsDetail = goGoodsDetail;
    this.goodsImg = goodsImg;
    this.goodsPrice = goodsPrice;
    this.goodsPriceSymbol = goodsPriceSymbol;
  }

  public abstract void setScanInfo(@Nullable ScanInfo scanInfo);

  @NonNull
  public static DialogScanGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attachToRoot is false, so the root comes back detached and must be
    // added to a window or parent by the caller.
    return (DialogScanGoodsDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_scan_goods_detail, null, false, DataBindingUtil.getDefaultComponent());
  }
}
