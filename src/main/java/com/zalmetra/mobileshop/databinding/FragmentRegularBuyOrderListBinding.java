/*
 * Implements ViewBinding with no view fields and no inflate factory; getRoot simply returns null.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentRegularBuyOrderListBinding implements ViewBinding {
   @Override
   @NonNull
   public View getRoot() {
      return null;
   }
}
