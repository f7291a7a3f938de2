/*
 * Declares an abstract data-binding base with no view fields. Its constructor only forwards the
 * component, root and local field count to ViewDataBinding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DialogScanReceiveBinding extends ViewDataBinding {

  protected DialogScanReceiveBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
