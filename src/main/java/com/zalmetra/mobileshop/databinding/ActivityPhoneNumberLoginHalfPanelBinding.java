/*
 * Binds the half-panel phone login layout, rooted in a FrameLayout, to typed fields for both the
 * phone-number input group and the verification-code input group. inflate inflates the layout
 * detached, resolves fourteen children in a fixed order and passes them with the root to the
 * private constructor. A missing child aborts with a NullPointerException naming its resource, so
 * a returned binding has every field set. No typed getRootView is declared, so the root is
 * reachable only as a View through getRoot.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.AccountSetLoadButton;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.ui.view.LoadingButton;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.widget.HalfPanelLoginTopView;
import com.zalmetra.mobileshop.biz.account.session.widget.VerificationCodeInputView;

public final class ActivityPhoneNumberLoginHalfPanelBinding implements ViewBinding {
  /**
   * Private root of the inflated tree; only getRoot exposes it, typed as View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLoginPwd;

  /**
   * Declared here as an ImageView, whereas the full-screen login binding types its field of the
   * same name as a RelativeLayout, so code written against one binding does not carry over to the
   * other for this view.
   */
  @NonNull
  public final ImageView btnWxLogin;

  @NonNull
  public final TextView codeSend;

  @NonNull
  public final AccountSetLoadButton okBtn;

  @NonNull
  public final LinearLayout phoneNumberInputContainer;

  @NonNull
  public final EditText phoneNumberView;

  @NonNull
  public final TextView phoneSymbolTv;

  @NonNull
  public final CheckImage protocolCheckView;

  @NonNull
  public final TextView protocolView;

  @NonNull
  public final LoadingButton submitVerifyCode;

  @NonNull
  public final HalfPanelLoginTopView topView;

  @NonNull
  public final VerificationCodeInputView verifyCode;

  @NonNull
  public final LinearLayout verifyCodeContainer;

  /**
   * Private; inflate is the only caller and supplies arguments it has already checked for null.
   */
  private ActivityPhoneNumberLoginHalfPanelBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnLoginPwd, @NonNull ImageView btnWxLogin, @NonNull TextView codeSend,
      @NonNull AccountSetLoadButton okBtn, @NonNull LinearLayout phoneNumberInputContainer,
      @NonNull EditText phoneNumberView, @NonNull TextView phoneSymbolTv,
      @NonNull CheckImage protocolCheckView, @NonNull TextView protocolView,
      @NonNull LoadingButton submitVerifyCode, @NonNull TextView titleView,
      @NonNull HalfPanelLoginTopView topView, @NonNull VerificationCodeInputView verifyCode,
      @NonNull LinearLayout verifyCodeContainer) {
    this.rootView = rootView;
    this.btnLoginPwd = btnLoginPwd;
    this.btnWxLogin = btnWxLogin;
    this.codeSend = codeSend;
    this.okBtn = okBtn;
    this.phoneNumberInputContainer = phoneNumberInputContainer;
    this.phoneNumberView = phoneNumberView;
    this.phoneSymbolTv = phoneSymbolTv;
    this.protocolCheckView = protocolCheckView;
    this.protocolView = protocolView;
    this.submitVerifyCode = submitVerifyCode;
    this.topView = topView;
    this.verifyCode = verifyCode;
    this.verifyCodeContainer = verifyCodeContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneNumberLoginHalfPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and attachToRoot false, so the tree stays detached until the
    // caller adds getRoot; this call gives the root no layout parameters.
    View rootView = inflater.inflate(R.layout.activity_phone_number_login_half_panel, null, false);
    int id;
    // Looks up each required child; on the first missing one, id holds its resource id.
    missingId: {
      // As in every step below, id is set before the lookup so that a break leaves it on the view
      // that was not found.
      id = R.id.btn_login_pwd;
      TextView btnLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginPwd == null) {
        break missingId;
      }

      id = R.id.btn_wx_login;
      // The lookup result is cast to ImageView on assignment; if the layout puts another view
      // class under btn_wx_login, this throws ClassCastException rather than breaking out.
      ImageView btnWxLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnWxLogin == null) {
        break missingId;
      }

      id = R.id.code_send;
      TextView codeSend = ViewBindings.findChildViewById(rootView, id);
      if (codeSend == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AccountSetLoadButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.phone_number_input_container;
      LinearLayout phoneNumberInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputContainer == null) {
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

      id = R.id.submit_verify_code;
      LoadingButton submitVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (submitVerifyCode == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.top_view;
      HalfPanelLoginTopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.verify_code;
      VerificationCodeInputView verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.verify_code_container;
      LinearLayout verifyCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeContainer == null) {
        break missingId;
      }

      // All fourteen lookups have succeeded; casting the root to FrameLayout throws
      // ClassCastException if the layout's top element is another type.
      return new ActivityPhoneNumberLoginHalfPanelBinding((FrameLayout) rootView, btnLoginPwd,
          btnWxLogin, codeSend, okBtn, phoneNumberInputContainer, phoneNumberView, phoneSymbolTv,
          protocolCheckView, protocolView, submitVerifyCode, titleView, topView, verifyCode,
          verifyCodeContainer);
    }
    // Runs only after a break; e.g. if verify_code_container is absent, the thirteen earlier
    // lookups have passed, id equals R.id.verify_code_container, and getResourceName supplies its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown at inflate time, so a missing view fails here rather than
    // surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
