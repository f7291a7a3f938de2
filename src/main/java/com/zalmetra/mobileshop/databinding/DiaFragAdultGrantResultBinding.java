/*
 * Binds the adult-verification result dialog layout. inflate builds the view tree, requires seven
 * child views by ID and wraps them in an instance whose public fields expose the error and success
 * layouts, their close icons and the two buttons. A missing ID aborts with a NullPointerException
 * naming the resource, so callers either get every field non-null or no binding at all.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class DiaFragAdultGrantResultBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by both getRoot and getRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView changeBuyerText;

  @NonNull
  public final Button dialogAgainVerifyButton;

  @NonNull
  public final Button dialogOkButton;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ImageView closeErrorIcon;

  @NonNull
  public final ImageView closeSuccessIcon;

  @NonNull
  public final LinearLayout successLayout;

  private DiaFragAdultGrantResultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView changeBuyerText, @NonNull Button dialogAgainVerifyButton,
      @NonNull Button dialogOkButton, @NonNull LinearLayout errorLayout,
      @NonNull ImageView closeErrorIcon, @NonNull ImageView closeSuccessIcon,
      @NonNull LinearLayout successLayout) {
    this.rootView = rootView;
    this.changeBuyerText = changeBuyerText;
    this.dialogAgainVerifyButton = dialogAgainVerifyButton;
    this.dialogOkButton = dialogOkButton;
    this.errorLayout = errorLayout;
    this.closeErrorIcon = closeErrorIcon;
    this.closeSuccessIcon = closeSuccessIcon;
    this.successLayout = successLayout;
  }

  /**
   * Same object as getRoot, typed as RelativeLayout so callers avoid a cast.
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
  public static DiaFragAdultGrantResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while still using parent for layout params. The view is attached manually afterwards. If
    // attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dia_frag_adult_grant_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the last looked-up view so a missing one can be reported
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw with id still pointing at the failed view.
    missingId: {
      id = R.id.change_buyer_tv;
      TextView changeBuyerText = ViewBindings.findChildViewById(root, id);
      if (changeBuyerText == null) {
        break missingId;
      }

      id = R.id.dialog_again_verify;
      Button dialogAgainVerifyButton = ViewBindings.findChildViewById(root, id);
      if (dialogAgainVerifyButton == null) {
        break missingId;
      }

      id = R.id.dialog_ok;
      Button dialogOkButton = ViewBindings.findChildViewById(root, id);
      if (dialogOkButton == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(root, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.ic_close_error;
      ImageView closeErrorIcon = ViewBindings.findChildViewById(root, id);
      if (closeErrorIcon == null) {
        break missingId;
      }

      id = R.id.ic_close_success;
      ImageView closeSuccessIcon = ViewBindings.findChildViewById(root, id);
      if (closeSuccessIcon == null) {
        break missingId;
      }

      id = R.id.success_layout;
      LinearLayout successLayout = ViewBindings.findChildViewById(root, id);
      if (successLayout == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      return new DiaFragAdultGrantResultBinding((RelativeLayout) root, changeBuyerText,
          dialogAgainVerifyButton, dialogOkButton, errorLayout, closeErrorIcon, closeSuccessIcon,
          successLayout);
    }
    // For example, if dialog_ok is absent, id holds R.id.dialog_ok and the message ends with its
    // full resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
