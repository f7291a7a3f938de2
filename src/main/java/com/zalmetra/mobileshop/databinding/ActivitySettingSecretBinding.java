/*
 * View binding for a layout whose root is a LinearLayout, returned unchanged by getRoot.
 */
package com.zalmetra.mobileshop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySettingSecretBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
