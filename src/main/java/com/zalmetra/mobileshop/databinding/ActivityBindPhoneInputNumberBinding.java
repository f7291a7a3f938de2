/*
 * Binds the activity_bind_phone_input_number layout to typed view fields. inflate resolves six
 * child IDs in order and casts the root to LinearLayout partway through, between the
 * phone_symbol_tv and top_view lookups. If an ID is missing, it throws with that ID's resource
 * name. The root is stored twice, as rootLayout and as contentLayout, so both fields hold one
 * object.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.AccountSetLoadButton;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.LoginTopView;

public final class ActivityBindPhoneInputNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Bound from the ID check_container, the first ID inflate checks.
   */
  @NonNull
  public final LinearLayout checkContainer;

  @NonNull
  public final CheckImage checkImage;

  /**
   * Bound from the ID ok_btn, typed as an AccountSetLoadButton.
   */
  @NonNull
  public final AccountSetLoadButton okButton;

  /**
   * Bound from the ID phone_number_view.
   */
  @NonNull
  public final EditText phoneNumberInput;

  /**
   * Bound from the ID phone_symbol_tv.
   */
  @NonNull
  public final TextView phoneSymbol;

  /**
   * Same object as rootLayout: the inflated root itself, not a child lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Bound from the ID top_view, the last ID inflate checks.
   */
  @NonNull
  public final LoginTopView loginTopView;

  /**
   * The contentView parameter is stored in the contentLayout field.
   */
  private ActivityBindPhoneInputNumberBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout checkContainer, @NonNull CheckImage checkImage,
      @NonNull AccountSetLoadButton okButton, @NonNull EditText phoneNumberInput,
      @NonNull TextView phoneSymbol, @NonNull LinearLayout contentView,
      @NonNull LoginTopView loginTopView) {
    this.rootLayout = rootLayout;
    this.checkContainer = checkContainer;
    this.checkImage = checkImage;
    this.okButton = okButton;
    this.phoneNumberInput = phoneNumberInput;
    this.phoneSymbol = phoneSymbol;
    this.contentLayout = contentView;
    this.loginTopView = loginTopView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityBindPhoneInputNumberBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_bind_phone_input_number, null, false);
    int id;
    missingId: {
      id = R.id.check_container;
      LinearLayout checkContainer = ViewBindings.findChildViewById(root, id);
      if (checkContainer == null) {
        break missingId;
      }

      id = R.id.checkImage;
      CheckImage checkImage = ViewBindings.findChildViewById(root, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AccountSetLoadButton okButton = ViewBindings.findChildViewById(root, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.phone_number_view;
      EditText phoneNumberInput = ViewBindings.findChildViewById(root, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.phone_symbol_tv;
      TextView phoneSymbol = ViewBindings.findChildViewById(root, id);
      if (phoneSymbol == null) {
        break missingId;
      }

      // The cast comes before the top_view check, so a root of the wrong type fails here with
      // ClassCastException even if top_view is also missing.
      LinearLayout contentView = (LinearLayout) root;

      id = R.id.top_view;
      LoginTopView loginTopView = ViewBindings.findChildViewById(root, id);
      if (loginTopView == null) {
        break missingId;
      }

      // The root is cast again here; it has already passed the same cast above.
      return new ActivityBindPhoneInputNumberBinding((LinearLayout) root, checkContainer,
          checkImage, okButton, phoneNumberInput, phoneSymbol, contentView, loginTopView);
    }
    // Example: if checkImage is absent, only check_container has matched, id equals
    // R.id.checkImage, and the thrown message ends with its resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
