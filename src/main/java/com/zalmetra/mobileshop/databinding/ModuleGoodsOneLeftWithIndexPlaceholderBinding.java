/*
 * ViewBinding that declares nothing but getRoot, which returns null, so it holds no view and no
 * children.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ModuleGoodsOneLeftWithIndexPlaceholderBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
