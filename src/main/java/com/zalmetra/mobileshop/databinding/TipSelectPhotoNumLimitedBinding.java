/*
 * A final ViewBinding whose only member, getRoot, returns null instead of a layout view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TipSelectPhotoNumLimitedBinding implements ViewBinding {

  @NonNull
@Override
  public View getRoot() {
    return null;
  }
}
