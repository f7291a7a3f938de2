/*
 * Implements the ViewBinding contract with one getRoot override and holds no views or other state.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserPreferenceTagItemBinding implements ViewBinding {
  @Override
  public @NonNull View getRoot() {
    return null;
  }
}
