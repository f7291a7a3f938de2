/*
 * Data binding for the live goods pop-up. Besides its eight views, it carries one bound variable,
 * a SimpleGoods, held in mGoods. setGoods is abstract and left to the subclass. getGoods only
 * reads mGoods, so it returns null until that field is assigned.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

/**
 * Data-binding base for live_goods_big_pop; LiveGoodsBigPopBindingImpl supplies the views.
 */
public abstract class LiveGoodsBigPopBinding extends ViewDataBinding {
  @NonNull
  public final TextView addCart;

  @NonNull
  public final LinearLayout close;

  @NonNull
  public final LinearLayout dialogGoodsInfo;

  @NonNull
  public final TextView discount;

  @NonNull
  public final NetImageView goodsImg;

  @NonNull
  public final NetImageView logoImg;

  @NonNull
  public final TextView marketPrice;

  @NonNull
  public final TextView price;

  @Bindable
  protected SimpleGoods mGoods;

  /**
   * The parameters come in a different order from the fields: discount, price, goodsImg, logoImg,
   * marketPrice. Each is still stored under its own name, so callers must follow the parameter
   * order.
   */
  protected LiveGoodsBigPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addCart,
      LinearLayout close,
      LinearLayout dialogGoodsInfo,
      TextView discount,
      TextView price,
      NetImageView goodsImg,
      NetImageView logoImg,
      TextView marketPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCart = addCart;
    this.close = close;
    this.dialogGoodsInfo = dialogGoodsInfo;
    this.discount = discount;
    this.price = price;
    this.goodsImg = goodsImg;
    this.logoImg = logoImg;
    this.marketPrice = marketPrice;
  }

  public abstract void setGoods(@Nullable SimpleGoods goods);

  /**
   * This returns the field as it stands; nothing here loads or copies the goods.
   */
  @Nullable
  public SimpleGoods getGoods() {
    return mGoods;
  }

  @NonNull
  public static LiveGoodsBigPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The pop-up is inflated through DataBindingUtil with the default binding component. The new
    // binding has no goods until setGoods is called.
    return ViewDataBinding.<LiveGoodsBigPopBinding>inflateInternal(inflater, R.layout.live_goods_big_pop, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
