package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;

/**
 * Passes only the component, root and local field count on to ViewDataBinding.
 */
public abstract class GoodsMustBuyGoodsItemBinding extends ViewDataBinding {
  protected GoodsMustBuyGoodsItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NetImageView goodsPhoto, ImageView levelIcon, TextView levelText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
