/*
 * Declares the data-binding type for the video_detail_goods_list_item layout. It exposes the cover
 * image and name views and holds two bindable values, a SimpleGoods and an Integer left padding.
 * inflate passes the layout id and the default binding component to
 * ViewDataBinding.inflateInternal. The concrete subclass implements both setters, and each one
 * stores its value and schedules a rebind of the views that depend on it.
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

public abstract class VideoDetailGoodsListItemBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView coverImage;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected SimpleGoods mGoods;

  @Bindable
  protected Integer mLeftPadding;

  protected VideoDetailGoodsListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView nameText, NetImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.coverImage = coverImage;
  }

  public abstract void setGoods(@Nullable SimpleGoods goods);

  /**
   * Null is allowed; the subclass then applies a left padding of 0.
   */
  public abstract void setLeftPadding(@Nullable Integer leftPadding);

  @NonNull
  public static VideoDetailGoodsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<VideoDetailGoodsListItemBinding>inflateInternal(inflater, R.layout.video_detail_goods_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
