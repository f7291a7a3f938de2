/*
 * Inflates item_new_express_header and wraps its LinearLayout root with typed references to the
 * package-count and package-status text views. The static inflate method inflates detached, adds
 * the root to parent only on request, then checks three child ids in order and throws on the first
 * one missing. The root can be read as a LinearLayout through getRootLayout or as a View through
 * getRoot; both return the same object.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ItemNewExpressHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView packageNumTotal;

  @NonNull
  public final TextView packageStatus;

  private ItemNewExpressHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView packageNumTotal, @NonNull TextView packageStatus,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.packageNumTotal = packageNumTotal;
    this.packageStatus = packageStatus;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewExpressHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_express_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.tv_package_num_total;
      TextView packageNumTotal = ViewBindings.findChildViewById(root, R.id.tv_package_num_total);
      if (packageNumTotal == null) {
        break missingId;
      }

      id = R.id.tv_package_status;
      TextView packageStatus = ViewBindings.findChildViewById(root, R.id.tv_package_status);
      if (packageStatus == null) {
        break missingId;
      }

      // tv_title is required too: if it is absent, inflate throws even though the other two views
      // were found.
      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(root, R.id.tv_title);
      if (title == null) {
        break missingId;
      }

      return new ItemNewExpressHeaderBinding((LinearLayout) root, packageNumTotal,
          packageStatus, title);
    }
    // The thrown NullPointerException carries the resource name of the id that failed, for example
    // tv_package_status when only that view is absent.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
