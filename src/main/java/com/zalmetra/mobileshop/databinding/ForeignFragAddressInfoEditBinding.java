/*
 * Binds the foreign_frag_address_info_edit layout, whose root RelativeLayout holds a
 * default-address checkbox, a DmnInputAddressView for the address fields, a loading view and a
 * submit button. inflate creates the tree, adds it to the parent if asked, then resolves five ids
 * in order and passes the views to the private constructor. Any absent id produces a
 * NullPointerException that names it.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.international.order.view.DmnInputAddressView;
import com.zalmetra.mobileshop.R;

public final class ForeignFragAddressInfoEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CheckBox addressDefaultCheck;

  @NonNull
  public final DmnInputAddressView addressInput;

  @NonNull
  public final Button submit;

  private ForeignFragAddressInfoEditBinding(@NonNull RelativeLayout root,
      @NonNull CheckBox addressDefaultCheck, @NonNull LinearLayout addressInfoContainer,
      @NonNull DmnInputAddressView addressInput, @NonNull LoadingView loading,
      @NonNull Button submit) {
    this.root = root;
    this.addressDefaultCheck = addressDefaultCheck;
    this.addressInput = addressInput;
    this.submit = submit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it and
   * throws NullPointerException. Passing parent with attachToParent false lets the inflater build
   * the root's layout params from parent without attaching the view.
   */
  @NonNull
  public static ForeignFragAddressInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.foreign_frag_address_info_edit, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    missingId: {
      // The lookups run in this order, so the first absent id among address_default_cb,
      // address_info_container, address_input_view, loading and submit_bt is the one reported.
      id = R.id.address_default_cb;
      CheckBox addressDefaultCheck = ViewBindings.findChildViewById(rootView, id);
      if (addressDefaultCheck == null) {
        break missingId;
      }

      id = R.id.address_info_container;
      LinearLayout addressInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressInfoContainer == null) {
        break missingId;
      }

      id = R.id.address_input_view;
      DmnInputAddressView addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.submit_bt;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The root cast assumes the layout's root element is a RelativeLayout.
      return new ForeignFragAddressInfoEditBinding((RelativeLayout) rootView, addressDefaultCheck,
          addressInfoContainer, addressInput, loading, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
