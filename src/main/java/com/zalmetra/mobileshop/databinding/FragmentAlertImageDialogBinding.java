/*
 * Binds the fragment_alert_image_dialog layout, a RelativeLayout holding a close icon, a content
 * LinearLayout and a NetPagImageView. It exposes the close icon and the image as typed fields.
 * inflate checks all three ids in order and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetPagImageView;
import com.zalmetra.mobileshop.R;

public final class FragmentAlertImageDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView close;

  @NonNull
  public final NetPagImageView image;

  private FragmentAlertImageDialogBinding(@NonNull RelativeLayout root, @NonNull ImageView close,
      @NonNull LinearLayout content, @NonNull NetPagImageView image) {
    this.root = root;
    this.close = close;
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. The root is attached before the lookups, so a failed lookup leaves it inside parent.
   */
  @NonNull
  public static FragmentAlertImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.fragment_alert_image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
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

      // The image field is filled from the id imageView.
      id = R.id.imageView;
      NetPagImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout.
      return new FragmentAlertImageDialogBinding((RelativeLayout) rootView, close, content, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
