/*
 * Abstract data-binding base for one gift-goods row. It holds the row's count, price and image
 * views, plus the item view and the GiftGoods being shown. Subclasses implement setGiftGoods to
 * store the goods and schedule a rebind. inflate passes the caller's parent and attachToRoot flag
 * to inflateInternal, so a list adapter can supply its parent with false.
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
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;

public abstract class DialogGoodsActivityItemGoodsBinding extends ViewDataBinding {
  @NonNull
  public final TextView count;

  @NonNull
  public final TextView price;

  @NonNull
  public final NetImageView simpleDraweeView;

  /**
   * Bindable fields are written by the concrete subclass through setVariable and setGiftGoods, not
   * by callers directly.
   */
  @Bindable
  protected View mItemView;

  @Bindable
  protected GiftGoods mGiftGoods;

  /**
   * goodsStatus is accepted from the view lookup but not kept as a field.
   */
  protected DialogGoodsActivityItemGoodsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView count, TextView goodsStatus, TextView price,
      NetImageView simpleDraweeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.count = count;
    this.price = price;
    this.simpleDraweeView = simpleDraweeView;
  }

  public abstract void setGiftGoods(@Nullable GiftGoods giftGoods);

  @NonNull
  public static DialogGoodsActivityItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogGoodsActivityItemGoodsBinding>inflateInternal(inflater, R.layout.dialog_goods_activity_item_goods, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
