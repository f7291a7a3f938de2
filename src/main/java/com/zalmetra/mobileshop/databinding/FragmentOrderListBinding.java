/*
 * Implements ViewBinding without view fields or an inflate factory; getRoot returns null.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentOrderListBinding implements ViewBinding {
   @Override
   @NonNull
   public View getRoot() {
      return null;
   }
}
