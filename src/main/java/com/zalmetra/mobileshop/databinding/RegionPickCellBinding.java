/*
 * Implements ViewBinding for a list cell with no view fields and no inflate method; getRoot
 * returns null.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 地区选择-地区列表项
 */
public final class RegionPickCellBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
