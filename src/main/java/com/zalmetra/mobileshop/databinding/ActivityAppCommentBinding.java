/*
 * Inflates the app comment layout and keeps its three FrameLayout buttons for cancel, complaint
 * and praise. The LinearLayout root is returned by both getRoot and getRootLayout, and a missing
 * button makes inflate throw with its resource name.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ActivityAppCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout btnCancel;

  @NonNull
  public final FrameLayout btnComplaint;

  @NonNull
  public final FrameLayout btnPraise;

  private ActivityAppCommentBinding(@NonNull LinearLayout rootLayout,
      @NonNull FrameLayout btnCancel, @NonNull FrameLayout btnComplaint,
      @NonNull FrameLayout btnPraise) {
    this.rootLayout = rootLayout;
    this.btnCancel = btnCancel;
    this.btnComplaint = btnComplaint;
    this.btnPraise = btnPraise;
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
  public static ActivityAppCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // The view comes back unattached because no parent is given.
    View rootView = inflater.inflate(R.layout.activity_app_comment, null, false);
    int id;
    // The labelled block lets any failed lookup jump straight to the exception code, with id still
    // holding that lookup's resource. If btn_complaint is absent, the message ends with its
    // resource name.
    missingId: {
      id = R.id.btn_cancel;
      FrameLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_complaint;
      FrameLayout btnComplaint = ViewBindings.findChildViewById(rootView, id);
      if (btnComplaint == null) {
        break missingId;
      }

      id = R.id.btn_praise;
      FrameLayout btnPraise = ViewBindings.findChildViewById(rootView, id);
      if (btnPraise == null) {
        break missingId;
      }

      // Reached only when all three buttons were found, so every field is non-null.
      return new ActivityAppCommentBinding((LinearLayout) rootView, btnCancel, btnComplaint,
          btnPraise);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
