/*
 * Binds the password-setting layout to typed view fields. The static inflate method inflates the
 * layout detached and resolves ten children by resource id in a fixed order. It then passes them,
 * with the RelativeLayout root, to the private constructor, so every instance comes from inflate
 * with all fields set once and non-null. If any child is absent, inflate throws rather than
 * returning a partial binding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.AccountSetLoadButton;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.LoginTopView;
import com.zalmetra.mobileshop.biz.account.session.widget.SlideLinearLayout;

public final class ActivityPasswordSetBinding implements ViewBinding {
  /**
   * Private root of the inflated tree; getRootView returns it as a RelativeLayout and getRoot
   * returns the same object as a View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AccountSetLoadButton btnComplete;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivShowPassword;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final EditText phoneNumberView;

  @NonNull
  public final TextView phoneSymbolTv;

  @NonNull
  public final SlideLinearLayout rootSlideLayout;

  @NonNull
  public final LoginTopView topView;

  @NonNull
  public final TextView tvGetVerifyCode;

  /**
   * Private, so instances come only from inflate, after each argument has been found non-null.
   */
  private ActivityPasswordSetBinding(@NonNull RelativeLayout rootView,
      @NonNull AccountSetLoadButton btnComplete, @NonNull EditText etPassword,
      @NonNull EditText etVerifyCode, @NonNull ImageView ivShowPassword,
      @NonNull LoadingView loading, @NonNull EditText phoneNumberView,
      @NonNull TextView phoneSymbolTv, @NonNull SlideLinearLayout rootSlideLayout,
      @NonNull LoginTopView topView, @NonNull TextView tvGetVerifyCode) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.etPassword = etPassword;
    this.etVerifyCode = etVerifyCode;
    this.ivShowPassword = ivShowPassword;
    this.loading = loading;
    this.phoneNumberView = phoneNumberView;
    this.phoneSymbolTv = phoneSymbolTv;
    this.rootSlideLayout = rootSlideLayout;
    this.topView = topView;
    this.tvGetVerifyCode = tvGetVerifyCode;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordSetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false keeps the tree detached, so the caller places getRoot
    // itself; this call gives the root no layout parameters.
    View rootView = inflater.inflate(R.layout.activity_password_set, null, false);
    int id;
    // Looks up each required child; on the first missing one, id holds its resource id.
    missingId: {
      // id is assigned before each lookup so that a break leaves it naming the missing view;
      // lookups run in this order and only the first absent view is reported.
      id = R.id.btn_complete;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches; assignment casts the result, so a view of another class under this
      // id throws ClassCastException instead.
      AccountSetLoadButton btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_show_password;
      ImageView ivShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPassword == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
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

      id = R.id.root_slide_layout;
      SlideLinearLayout rootSlideLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootSlideLayout == null) {
        break missingId;
      }

      id = R.id.top_view;
      LoginTopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_get_verify_code;
      TextView tvGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new ActivityPasswordSetBinding((RelativeLayout) rootView, btnComplete, etPassword,
          etVerifyCode, ivShowPassword, loading, phoneNumberView, phoneSymbolTv, rootSlideLayout,
          topView, tvGetVerifyCode);
    }
    // Reached only by a break; e.g. with et_password missing, id equals R.id.et_password and
    // getResourceName gives its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at inflate time rather than leaving a null field for later code to hit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
