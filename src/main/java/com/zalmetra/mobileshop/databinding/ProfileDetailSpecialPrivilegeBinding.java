/*
 * Satisfies ViewBinding through one getRoot override that returns null, so the class exposes no
 * views.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProfileDetailSpecialPrivilegeBinding implements ViewBinding {

  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
