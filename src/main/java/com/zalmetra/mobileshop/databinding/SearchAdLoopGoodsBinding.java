/*
 * Implements ViewBinding with no view fields and no inflate method; getRoot returns null instead
 * of a view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索-轮播广告商品
 */
public final class SearchAdLoopGoodsBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
