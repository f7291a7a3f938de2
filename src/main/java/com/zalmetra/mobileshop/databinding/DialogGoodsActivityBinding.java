/*
 * Abstract data-binding base for the dialog_goods_activity layout, holding its close icon and
 * recycler view. inflate delegates to ViewDataBinding.inflateInternal with the default binding
 * component, which returns the concrete binding for that layout. The view is created without a
 * parent and is not attached, so the caller adds the root itself.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;

public abstract class DialogGoodsActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView recyclerView;

  protected DialogGoodsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogGoodsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<DialogGoodsActivityBinding>inflateInternal(inflater, R.layout.dialog_goods_activity, null, false, DataBindingUtil.getDefaultComponent());
  }
}
