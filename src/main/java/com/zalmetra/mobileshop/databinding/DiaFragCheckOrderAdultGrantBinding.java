/*
 * Binds the order-check adult-verification form. inflate loads the layout, looks up the submit
 * button, the name, phone, card-number and code inputs, the send-code text, the change-buyer text
 * and the close icon, and stores them as final fields. Lookups run in a fixed order and stop at
 * the first missing view, which is reported by resource name in a NullPointerException. The class
 * holds no state beyond these references; it reads no input and wires no listeners.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class DiaFragCheckOrderAdultGrantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView changeBuyerText;

  @NonNull
  public final EditText cardNumberEdit;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView sendCodeText;

  private DiaFragCheckOrderAdultGrantBinding(@NonNull RelativeLayout rootView,
      @NonNull Button submitButton, @NonNull TextView changeBuyerText,
      @NonNull EditText cardNumberEdit, @NonNull EditText codeEdit, @NonNull EditText nameEdit,
      @NonNull EditText phoneEdit, @NonNull ImageView closeIcon,
      @NonNull LinearLayout rootContainer, @NonNull TextView sendCodeText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.changeBuyerText = changeBuyerText;
    this.cardNumberEdit = cardNumberEdit;
    this.codeEdit = codeEdit;
    this.nameEdit = nameEdit;
    this.phoneEdit = phoneEdit;
    this.closeIcon = closeIcon;
    this.sendCodeText = sendCodeText;
  }

  /**
   * Typed accessor for the same RelativeLayout that getRoot returns.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaFragCheckOrderAdultGrantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, while parent still supplies
    // layout params. Attaching happens explicitly below, and a true flag with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dia_frag_check_order_adult_grant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the last looked-up view so a missing one can be reported
    int id;
    // A null from any lookup breaks here, so id is left on the first view that failed and the code
    // after the block reports it.
    missingId: {
      // Order matters for diagnostics: with both btnSubmit and edCode missing, only btnSubmit is
      // named in the exception.
      id = R.id.btnSubmit;
      Button submitButton = ViewBindings.findChildViewById(root, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.change_buyer_tv;
      TextView changeBuyerText = ViewBindings.findChildViewById(root, id);
      if (changeBuyerText == null) {
        break missingId;
      }

      id = R.id.edCardNumber;
      EditText cardNumberEdit = ViewBindings.findChildViewById(root, id);
      if (cardNumberEdit == null) {
        break missingId;
      }

      id = R.id.edCode;
      EditText codeEdit = ViewBindings.findChildViewById(root, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.edName;
      EditText nameEdit = ViewBindings.findChildViewById(root, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.edPhone;
      EditText phoneEdit = ViewBindings.findChildViewById(root, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView closeIcon = ViewBindings.findChildViewById(root, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.root_container;
      LinearLayout rootContainer = ViewBindings.findChildViewById(root, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.tvSendCode;
      TextView sendCodeText = ViewBindings.findChildViewById(root, id);
      if (sendCodeText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root must be a RelativeLayout or the
      // cast fails.
      return new DiaFragCheckOrderAdultGrantBinding((RelativeLayout) root, submitButton,
          changeBuyerText, cardNumberEdit, codeEdit, nameEdit, phoneEdit, closeIcon, rootContainer,
          sendCodeText);
    }
    // getResourceName turns the numeric id into its package-qualified name; for example, a missing
    // tvSendCode yields a message ending in id/tvSendCode.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
