/*
 * Binds the activity_bind_phone_verify_code layout to typed view fields. inflate checks four child
 * IDs in order and throws with the first missing one's resource name. Otherwise it builds the
 * binding from the LinearLayout root and the found views.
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

import com.zalmetra.component.ui.view.LoadingButton;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.LoginTopView;

public final class ActivityBindPhoneVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Bound from the ID code_send.
   */
  @NonNull
  public final TextView codeSendText;

  /**
   * Bound from the ID code_view.
   */
  @NonNull
  public final EditText codeInput;

  /**
   * Bound from the ID ok_btn, typed as a LoadingButton.
   */
  @NonNull
  public final LoadingButton okButton;

  /**
   * Bound from the ID top_view, typed as a LoginTopView.
   */
  @NonNull
  public final LoginTopView loginTopView;

  private ActivityBindPhoneVerifyCodeBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView codeSendText, @NonNull EditText codeInput,
      @NonNull LoadingButton okButton, @NonNull LoginTopView loginTopView) {
    this.rootLayout = rootLayout;
    this.codeSendText = codeSendText;
    this.codeInput = codeInput;
    this.okButton = okButton;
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
  public static ActivityBindPhoneVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_bind_phone_verify_code, null, false);
    // Holds the ID being looked up, so a break leaves the failing ID here for the message.
    int id;
    missingId: {
      id = R.id.code_send;
      TextView codeSend = ViewBindings.findChildViewById(root, id);
      if (codeSend == null) {
        break missingId;
      }

      id = R.id.code_view;
      EditText codeView = ViewBindings.findChildViewById(root, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      LoadingButton okBtn = ViewBindings.findChildViewById(root, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.top_view;
      LoginTopView topView = ViewBindings.findChildViewById(root, id);
      if (topView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new ActivityBindPhoneVerifyCodeBinding((LinearLayout) root, codeSend, codeView, okBtn,
          topView);
    }
    // Example: if ok_btn is missing after code_send and code_view matched, id equals R.id.ok_btn
    // and the message names it.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
