/*
 * Abstract data-binding base for dialog_integral_receipt, holding its amount and title text views.
 * inflate has inflateInternal create the view without a parent, using the default binding
 * component. It returns the concrete binding for that layout, and the caller attaches the root
 * itself.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public abstract class DialogIntegralReceiptBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView titleView;

  protected DialogIntegralReceiptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amountView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountView = amountView;
    this.titleView = titleView;
  }

  @NonNull
  public static DialogIntegralReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<DialogIntegralReceiptBinding>inflateInternal(inflater, R.layout.dialog_integral_receipt, null, false, DataBindingUtil.getDefaultComponent());
  }
}
