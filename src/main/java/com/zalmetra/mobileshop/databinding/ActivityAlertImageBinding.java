/*
 * Inflates the image alert layout and checks that its close button, content container and image
 * view exist. It keeps only the image view as a field, alongside the RelativeLayout root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetPagImageView;
import com.zalmetra.mobileshop.R;

public final class ActivityAlertImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final NetPagImageView imageView;

  private ActivityAlertImageBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView close,
      @NonNull LinearLayout content, @NonNull NetPagImageView imageView) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAlertImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent and left unattached, so the caller places the returned root.
    View rootView = inflater.inflate(R.layout.activity_alert_image, null, false);
    int id;
    // Checks run close, content, imageView in that order. The id set just before the failing
    // lookup names the view in the exception, e.g. R.id.content when only the close button is
    // found.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imageView;
      NetPagImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; otherwise a ClassCastException is
      // thrown.
      return new ActivityAlertImageBinding((RelativeLayout) rootView, close, content, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
