/*
 * Inflates the clipboard-permission settings layout and binds its children. The static inflate
 * method checks three required ids in order. It then returns a binding that exposes the root, the
 * switch status background and the top bar, or it throws, naming the first id that was not found.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActivitySecretClipboardPermissionBinding implements ViewBinding {
  /**
   * Root cast from the inflated layout and returned by getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootLayout;

  @NonNull
  public final ImageView switchStatusBg;

  @NonNull
  public final TopView topView;

  private ActivitySecretClipboardPermissionBinding(@NonNull LinearLayoutCompat rootLayout,
      @NonNull RelativeLayout permissionStatusLayout, @NonNull ImageView switchStatusBg,
      @NonNull TopView topView) {
    this.rootLayout = rootLayout;
    this.switchStatusBg = switchStatusBg;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySecretClipboardPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root is returned detached, with no parent, so the caller must attach it.
    View root = inflater.inflate(R.layout.activity_secret_clipboard_permission, null, false);

    // Assigned before each lookup, so it names the failing view once the block is left.
    int id;
    // Any failed lookup breaks here and skips the return; permission_status_layout is checked
    // first, so if it is absent it is reported ahead of the others.
    missingId: {
      id = R.id.permission_status_layout;
      RelativeLayout permissionStatusLayout = ViewBindings.findChildViewById(root, id);
      if (permissionStatusLayout == null) {
        break missingId;
      }

      id = R.id.switch_status_bg;
      ImageView switchStatusBg = ViewBindings.findChildViewById(root, id);
      if (switchStatusBg == null) {
        break missingId;
      }

      id = R.id.top_view;
      TopView topView = ViewBindings.findChildViewById(root, id);
      if (topView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayoutCompat.
      return new ActivitySecretClipboardPermissionBinding((LinearLayoutCompat) root,
          permissionStatusLayout, switchStatusBg, topView);
    }
    // This produces, for example, "com.zalmetra.mobileshop:id/top_view" in the thrown message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
