/*
 * Implements ViewBinding without view fields, so getRoot just returns null on each call.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GoodsDetailAttrCellBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
