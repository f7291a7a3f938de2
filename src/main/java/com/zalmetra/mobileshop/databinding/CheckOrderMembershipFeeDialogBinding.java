/*
 * Declares a final ViewBinding type for this layout that has no child view fields and only the
 * root accessor.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CheckOrderMembershipFeeDialogBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
