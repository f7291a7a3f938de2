/*
 * Binds the phone-number login layout, whose root is a SlideLinearLayout, to typed view fields.
 * inflate inflates the layout detached, checks each required child in turn and passes the results
 * to the private constructor. A missing child ends in a NullPointerException naming its resource.
 * The root also fills rootSlideLayout, so that field and getRoot refer to one object.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.AccountSetLoadButton;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.LoginTopView;
import com.zalmetra.mobileshop.biz.account.session.widget.SlideLinearLayout;

public final class ActivityPhoneNumberLoginBinding implements ViewBinding {
  @NonNull
  private final SlideLinearLayout rootView;

  @NonNull
  public final TextView btnLoginPwd;

  @NonNull
  public final RelativeLayout btnWxLogin;

  @NonNull
  public final AccountSetLoadButton okBtn;

  @NonNull
  public final EditText phoneNumberView;

  @NonNull
  public final TextView phoneSymbolTv;

  @NonNull
  public final CheckImage protocolCheckView;

  @NonNull
  public final TextView protocolView;

  /**
   * Holds the same object as rootView, since inflate fills it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final SlideLinearLayout rootSlideLayout;

  @NonNull
  public final LoginTopView topView;

  /**
   * Private, so only inflate builds instances, after each argument has been found non-null.
   */
  private ActivityPhoneNumberLoginBinding(@NonNull SlideLinearLayout rootView,
      @NonNull TextView btnLoginPwd, @NonNull RelativeLayout btnWxLogin,
      @NonNull AccountSetLoadButton okBtn, @NonNull EditText phoneNumberView,
      @NonNull TextView phoneSymbolTv, @NonNull CheckImage protocolCheckView,
      @NonNull TextView protocolView, @NonNull SlideLinearLayout rootSlideLayout,
      @NonNull TextView title, @NonNull LoginTopView topView) {
    this.rootView = rootView;
    this.btnLoginPwd = btnLoginPwd;
    this.btnWxLogin = btnWxLogin;
    this.okBtn = okBtn;
    this.phoneNumberView = phoneNumberView;
    this.phoneSymbolTv = phoneSymbolTv;
    this.protocolCheckView = protocolCheckView;
    this.protocolView = protocolView;
    this.rootSlideLayout = rootSlideLayout;
    this.topView = topView;
  }

  @NonNull
  public SlideLinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneNumberLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent and not attached, so the caller decides where getRoot is placed.
    View rootView = inflater.inflate(R.layout.activity_phone_number_login, null, false);
    int id;
    // Looks up each required child; on the first missing one, id holds its resource id.
    missingId: {
      // Setting id ahead of each lookup is what lets the shared error path after the block report
      // the right view; reordering a step's two lines would misname it.
      id = R.id.btn_login_pwd;
      TextView btnLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginPwd == null) {
        break missingId;
      }

      id = R.id.btn_wx_login;
      RelativeLayout btnWxLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnWxLogin == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AccountSetLoadButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.phone_number_view;
      EditText phoneNumberView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberView == null) {
        break missingId;
      }

      id = R.id.phone_symbol_tv;
      TextView phoneSymbolTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneSymbolTv == null) {
        break missingId;
      }

      id = R.id.protocol_check_view;
      CheckImage protocolCheckView = ViewBindings.findChildViewById(rootView, id);
      if (protocolCheckView == null) {
        break missingId;
      }

      id = R.id.protocol_view;
      TextView protocolView = ViewBindings.findChildViewById(rootView, id);
      if (protocolView == null) {
        break missingId;
      }

      // Filled by casting the root itself, which findChildViewById would not return because it
      // searches only the root's descendants; a root of another class throws ClassCastException
      // here, before title and top_view are checked.
      SlideLinearLayout rootSlideLayout = (SlideLinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_view;
      LoginTopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded; this second cast of rootView yields the same
      // object as rootSlideLayout.
      return new ActivityPhoneNumberLoginBinding((SlideLinearLayout) rootView, btnLoginPwd,
          btnWxLogin, okBtn, phoneNumberView, phoneSymbolTv, protocolCheckView, protocolView,
          rootSlideLayout, title, topView);
    }
    // Runs only after a break; e.g. if protocol_view is absent, id still holds R.id.protocol_view
    // and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
