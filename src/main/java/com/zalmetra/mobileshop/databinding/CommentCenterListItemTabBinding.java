/*
 * ViewBinding implementation with nothing bound: no fields, no inflate method, and getRoot returns
 * null.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommentCenterListItemTabBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
