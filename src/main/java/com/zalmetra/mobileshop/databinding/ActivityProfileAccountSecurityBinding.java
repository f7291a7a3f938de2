/*
 * Wraps the account security layout so callers reach its rows through typed fields rather than
 * repeated id lookups. The static inflate method inflates the layout detached, resolves twelve
 * child ids in a fixed order and passes the views to the private constructor, which stores the
 * root, six RelativeLayout containers and the change-password text. Any lookup that returns null
 * stops the sequence and throws, so a binding only ever exists with all of its fields non-null.
 * getRoot hands back the LinearLayout root for the caller to attach.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ActivityProfileAccountSecurityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed LinearLayout because inflate casts the inflated root to that
   * class before constructing the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout accountSecurityChangePasswordContainer;

  @NonNull
  public final TextView accountSecurityChangePasswordText;

  @NonNull
  public final RelativeLayout accountSecurityChangePhoneContainer;

  @NonNull
  public final RelativeLayout accountSecurityIdVerifyContainer;

  @NonNull
  public final RelativeLayout accountSecurityModifyUserInfoContainer;

  @NonNull
  public final RelativeLayout accountSecurityUnregisterContainer;

  @NonNull
  public final RelativeLayout userInfoExportLayout;

  /**
   * Called only from inflate after all twelve lookups succeed; parameters follow the lookup order,
   * and since many share the TextView or RelativeLayout type, swapping two arguments would compile
   * but bind the wrong views.
   */
  private ActivityProfileAccountSecurityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountSecurityChangePasswordText,
      @NonNull RelativeLayout accountSecurityChangePasswordContainer,
      @NonNull TextView accountSecurityChangePhoneText,
      @NonNull RelativeLayout accountSecurityChangePhoneContainer,
      @NonNull TextView accountSecurityIdVerifyText,
      @NonNull RelativeLayout accountSecurityIdVerifyContainer,
      @NonNull TextView accountSecurityModifyUserInfoText,
      @NonNull RelativeLayout accountSecurityModifyUserInfoContainer,
      @NonNull TextView accountSecurityUnregisterText,
      @NonNull RelativeLayout accountSecurityUnregisterContainer,
      @NonNull LinearLayout contentContainer,
      @NonNull RelativeLayout userInfoExportLayout) {
    this.rootView = rootView;
    this.accountSecurityChangePasswordText = accountSecurityChangePasswordText;
    this.accountSecurityChangePasswordContainer = accountSecurityChangePasswordContainer;
    this.accountSecurityChangePhoneContainer = accountSecurityChangePhoneContainer;
    this.accountSecurityIdVerifyContainer = accountSecurityIdVerifyContainer;
    this.accountSecurityModifyUserInfoContainer = accountSecurityModifyUserInfoContainer;
    this.accountSecurityUnregisterContainer = accountSecurityUnregisterContainer;
    this.userInfoExportLayout = userInfoExportLayout;
  }

  /**
   * Covariant return type lets callers use the root as a LinearLayout without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a binding over a freshly inflated, unattached tree, or throws NullPointerException
   * instead of returning null when an expected id is missing.
   */
  @NonNull
  public static ActivityProfileAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false gives a detached root whose layout_ attributes are not
    // yet applied as LayoutParams; the caller is responsible for adding it to a parent.
    View rootView = inflater.inflate(R.layout.activity_profile_account_security, null, false);
    // Updated before every lookup so that, after a break, it still holds the id that failed.
    int id;
    // Labeled block: each null check breaks out to the error path below, while full success
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      // Order matters for the message: if both account_security_change_phone and
      // account_security_unregister_container were absent, id would stop at the phone text's id
      // and only that name would be reported.
      id = R.id.account_security_change_password;
      TextView accountSecurityChangePasswordText = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityChangePasswordText == null) {
        break missingId;
      }

      id = R.id.account_security_change_password_container;
      RelativeLayout accountSecurityChangePasswordContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityChangePasswordContainer == null) {
        break missingId;
      }

      id = R.id.account_security_change_phone;
      TextView accountSecurityChangePhoneText = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityChangePhoneText == null) {
        break missingId;
      }

      id = R.id.account_security_change_phone_container;
      RelativeLayout accountSecurityChangePhoneContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityChangePhoneContainer == null) {
        break missingId;
      }

      id = R.id.account_security_id_verify;
      TextView accountSecurityIdVerifyText = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityIdVerifyText == null) {
        break missingId;
      }

      id = R.id.account_security_id_verify_container;
      RelativeLayout accountSecurityIdVerifyContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityIdVerifyContainer == null) {
        break missingId;
      }

      id = R.id.account_security_modify_user_info;
      TextView accountSecurityModifyUserInfoText = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityModifyUserInfoText == null) {
        break missingId;
      }

      id = R.id.account_security_modify_user_info_container;
      RelativeLayout accountSecurityModifyUserInfoContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityModifyUserInfoContainer == null) {
        break missingId;
      }

      id = R.id.account_security_unregister;
      TextView accountSecurityUnregisterText = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityUnregisterText == null) {
        break missingId;
      }

      id = R.id.account_security_unregister_container;
      RelativeLayout accountSecurityUnregisterContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityUnregisterContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.user_info_export_layout;
      RelativeLayout userInfoExportLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoExportLayout == null) {
        break missingId;
      }

      // Cast assumes the layout's root element is a LinearLayout; any other root class would raise
      // ClassCastException here.
      return new ActivityProfileAccountSecurityBinding((LinearLayout) rootView,
          accountSecurityChangePasswordText, accountSecurityChangePasswordContainer,
          accountSecurityChangePhoneText, accountSecurityChangePhoneContainer,
          accountSecurityIdVerifyText, accountSecurityIdVerifyContainer,
          accountSecurityModifyUserInfoText, accountSecurityModifyUserInfoContainer,
          accountSecurityUnregisterText, accountSecurityUnregisterContainer, contentContainer,
          userInfoExportLayout);
    }
    // getResourceName maps the numeric id to its package:type/entry name for a readable message,
    // and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
