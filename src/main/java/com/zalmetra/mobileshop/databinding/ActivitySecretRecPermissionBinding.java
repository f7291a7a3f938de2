/*
 * Inflates the recording-permission settings layout and binds its children. The static inflate
 * method checks four required ids in a fixed order, starting with the camera permission
 * explanation. It returns a binding that exposes the root, the switch status background and the
 * top bar, or it throws with the name of the first missing id.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActivitySecretRecPermissionBinding implements ViewBinding {
  /**
   * Root cast from the inflated layout and returned by getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootLayout;

  @NonNull
  public final ImageView switchStatusBg;

  @NonNull
  public final TopView topView;

  private ActivitySecretRecPermissionBinding(@NonNull LinearLayoutCompat rootLayout,
      @NonNull TextView cameraPermissionExplain, @NonNull RelativeLayout permissionStatusLayout,
      @NonNull ImageView switchStatusBg, @NonNull TopView topView) {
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
  public static ActivitySecretRecPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root comes back unattached and the caller must attach it.
    View root = inflater.inflate(R.layout.activity_secret_rec_permission, null, false);

    // Set before each lookup, so it still identifies the missing view after a break.
    int id;
    // A failed lookup breaks out here, skipping the return; only the earliest missing id in this
    // order is reported.
    missingId: {
      id = R.id.camera_permission_explain;
      TextView cameraPermissionExplain = ViewBindings.findChildViewById(root, id);
      if (cameraPermissionExplain == null) {
        break missingId;
      }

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
      return new ActivitySecretRecPermissionBinding((LinearLayoutCompat) root, cameraPermissionExplain,
          permissionStatusLayout, switchStatusBg, topView);
    }
    // This turns the id into a name like "com.zalmetra.mobileshop:id/camera_permission_explain".
    String missingId = root.getResources().getResourceName(id);
    // For example, if switch_status_bg alone is missing, the first two lookups succeed, id stays
    // at R.id.switch_status_bg, and the message names that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
