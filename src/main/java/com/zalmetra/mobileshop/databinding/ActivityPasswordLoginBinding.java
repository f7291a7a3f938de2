/*
 * Inflates the password-login layout and exposes its phone-number and password inputs, phone
 * symbol label, protocol checkbox and text, find-password link, submit button and login top bar.
 * The root is a SlideLinearLayout, and that same object also serves as slideLayout, so getRoot and
 * slideLayout return one instance. inflate looks up the other eight views by ID in order and
 * throws on the first one missing. Only after all eight are found does it call the private
 * constructor.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.AccountSetLoadButton;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.LoginTopView;
import com.zalmetra.mobileshop.biz.account.session.widget.SlideLinearLayout;

public final class ActivityPasswordLoginBinding implements ViewBinding {
  @NonNull
  private final SlideLinearLayout rootLayout;

  @NonNull
  public final TextView findPasswordText;

  @NonNull
  public final AccountSetLoadButton okButton;

  @NonNull
  public final EditText phoneNumberEdit;

  @NonNull
  public final TextView phoneSymbolText;

  @NonNull
  public final CheckImage protocolCheck;

  @NonNull
  public final TextView protocolText;

  @NonNull
  public final EditText pwdEdit;

  @NonNull
  public final SlideLinearLayout slideLayout;

  @NonNull
  public final LoginTopView topView;

  /**
   * Both rootLayout and slideLayout receive views; inflate passes the same root object for both.
   */
  private ActivityPasswordLoginBinding(@NonNull SlideLinearLayout rootLayout,
      @NonNull TextView findPasswordText, @NonNull AccountSetLoadButton okButton,
      @NonNull EditText phoneNumberEdit, @NonNull TextView phoneSymbolText,
      @NonNull CheckImage protocolCheck, @NonNull TextView protocolText, @NonNull EditText pwdEdit,
      @NonNull SlideLinearLayout slideLayout, @NonNull LoginTopView topView) {
    this.rootLayout = rootLayout;
    this.findPasswordText = findPasswordText;
    this.okButton = okButton;
    this.phoneNumberEdit = phoneNumberEdit;
    this.phoneSymbolText = phoneSymbolText;
    this.protocolCheck = protocolCheck;
    this.protocolText = protocolText;
    this.pwdEdit = pwdEdit;
    this.slideLayout = slideLayout;
    this.topView = topView;
  }

  @Override
  @NonNull
  public SlideLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Built with no parent and not attached, so the caller must attach the returned root itself.
    View rootView = inflater.inflate(R.layout.activity_password_login, null, false);
    int id;
    // id tracks the lookup in progress; on a null result the break leaves it naming that view,
    // which the code after the block reports.
    missingId: {
      id = R.id.find_password_view;
      TextView findPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (findPasswordText == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AccountSetLoadButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.phone_number_view;
      EditText phoneNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEdit == null) {
        break missingId;
      }

      id = R.id.phone_symbol_tv;
      TextView phoneSymbolText = ViewBindings.findChildViewById(rootView, id);
      if (phoneSymbolText == null) {
        break missingId;
      }

      id = R.id.protocol_check_view;
      CheckImage protocolCheck = ViewBindings.findChildViewById(rootView, id);
      if (protocolCheck == null) {
        break missingId;
      }

      id = R.id.protocol_view;
      TextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) {
        break missingId;
      }

      id = R.id.pwd_view;
      EditText pwdEdit = ViewBindings.findChildViewById(rootView, id);
      if (pwdEdit == null) {
        break missingId;
      }

      // slideLayout is the root itself, not a child found by ID, so it needs no null check and
      // does not change id; if top_view is then missing, the error still names top_view.
      SlideLinearLayout slideLayout = (SlideLinearLayout) rootView;

      id = R.id.top_view;
      LoginTopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root is cast again here; a layout whose root element is not a SlideLinearLayout would
      // already have failed with ClassCastException at the earlier cast.
      return new ActivityPasswordLoginBinding((SlideLinearLayout) rootView, findPasswordText,
          okButton, phoneNumberEdit, phoneSymbolText, protocolCheck, protocolText, pwdEdit,
          slideLayout, topView);
    }
    // Only the first missing view is reported; e.g. without pwd_view, the message carries that
    // resource name and top_view is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
