/*
 * Abstract data-binding base for a goods-activity name row, exposing the name text view and the
 * arrow icon; it declares no bindable variables. inflate hands the caller's parent and attach flag
 * to inflateInternal with the default binding component. That call supplies the concrete binding
 * for dialog_goods_activity_item_name.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public abstract class DialogGoodsActivityItemNameBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionArrow;

  @NonNull
  public final TextView dialogGoodsActivityName;

  protected DialogGoodsActivityItemNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView actionArrow, TextView dialogGoodsActivityName) {
    // _localFieldCount is passed up unchanged; the concrete subclass passes 0 because it observes
    // no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionArrow = actionArrow;
    this.dialogGoodsActivityName = dialogGoodsActivityName;
  }

  @NonNull
  public static DialogGoodsActivityItemNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogGoodsActivityItemNameBinding>inflateInternal(inflater, R.layout.dialog_goods_activity_item_name, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
