/*
 * Binds the foreign_check_order_address layout to typed fields: a RelativeLayout holding the
 * address area, detail, default marker, user name and phone. inflate builds the view tree, adds it
 * to the parent if asked, and checks every expected id in a fixed order. It then hands the views
 * to the private constructor. If an id is absent, it throws a NullPointerException that names that
 * id.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ForeignCheckOrderAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView addressArea;

  @NonNull
  public final TextView addressDefault;

  @NonNull
  public final TextView addressDetail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPhone;

  private ForeignCheckOrderAddressBinding(@NonNull RelativeLayout root, @NonNull TextView addressArea,
      @NonNull TextView addressDefault, @NonNull TextView addressDetail,
      @NonNull RelativeLayout addressLayout, @NonNull TextView userName, @NonNull TextView userPhone,
      @NonNull ImageView checkOrderIndicator) {
    this.root = root;
    this.addressArea = addressArea;
    this.addressDefault = addressDefault;
    this.addressDetail = addressDetail;
    this.userName = userName;
    this.userPhone = userPhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * The inflater uses parent only to build layout params for the root, and attaching happens
   * separately through addView. So attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static ForeignCheckOrderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.foreign_check_order_address, parent, false);
    // The root is added before the lookups, so if an id is absent the exception is thrown after
    // the view is already inside parent.
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    missingId: {
      id = R.id.address_area_tv;
      TextView addressArea = ViewBindings.findChildViewById(rootView, id);
      if (addressArea == null) {
        break missingId;
      }

      id = R.id.address_default_tv;
      TextView addressDefault = ViewBindings.findChildViewById(rootView, id);
      if (addressDefault == null) {
        break missingId;
      }

      id = R.id.address_detail_tv;
      TextView addressDetail = ViewBindings.findChildViewById(rootView, id);
      if (addressDetail == null) {
        break missingId;
      }

      id = R.id.address_layout;
      RelativeLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.address_user_name_tv;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.address_user_phone_tv;
      TextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      id = R.id.check_order_indicator;
      ImageView checkOrderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (checkOrderIndicator == null) {
        break missingId;
      }

      // This cast holds only while the layout's root element is a RelativeLayout.
      return new ForeignCheckOrderAddressBinding((RelativeLayout) rootView, addressArea,
          addressDefault, addressDetail, addressLayout, userName, userPhone, checkOrderIndicator);
    }
    // Example: if the first four lookups succeed and address_user_name_tv is absent, id still
    // equals that id here, and the message reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
