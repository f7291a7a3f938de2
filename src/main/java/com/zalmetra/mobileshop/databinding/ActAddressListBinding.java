/*
 * Inflates the address list layout and checks that its list view, loading view and top view exist,
 * throwing with the missing id's resource name otherwise. The binding keeps the list and loading
 * views as fields and exposes the root LinearLayout through both getRoot and getRootLayout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActAddressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LoadingView loadingView;

  private ActAddressListBinding(@NonNull LinearLayout rootLayout, @NonNull ListView listView,
      @NonNull LoadingView loadingView, @NonNull TopView topView) {
    this.rootLayout = rootLayout;
    this.listView = listView;
    this.loadingView = loadingView;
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
  public static ActAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the layout root comes back unattached, and the
    // caller must add it to a hierarchy.
    View rootView = inflater.inflate(R.layout.act_address_list, null, false);
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first absent view,
    // e.g. R.id.loading when the list exists but the loading view does not.
    missingId: {
      id = R.id.address_list;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The top view must exist or inflate throws, though the binding keeps no field for it.
      id = R.id.topView;
      TopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new ActAddressListBinding((LinearLayout) rootView, listView, loadingView, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
