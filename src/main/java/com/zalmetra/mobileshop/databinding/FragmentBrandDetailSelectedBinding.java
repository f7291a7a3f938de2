/*
 * Inflates the brand-detail selected layout into a frame root and exposes its pull-to-refresh
 * list. inflate requires both a loading view and the list under the root before it builds the
 * binding, and reports the first one it cannot find.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;

public final class FragmentBrandDetailSelectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final WDPullRefreshRecyclerView listView;

  /**
   * Reachable only through inflate, after both child lookups have succeeded.
   */
  private FragmentBrandDetailSelectedBinding(@NonNull FrameLayout rootLayout,
      @NonNull LoadingView loading, @NonNull WDPullRefreshRecyclerView listView) {
    this.rootLayout = rootLayout;
    this.listView = listView;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentBrandDetailSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still applies parent's layout params; adding
    // happens only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_brand_detail_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    // A break skips the return and goes to the throw with id still set to the failed lookup, for
    // example R.id.wdListView when only the list is absent.
    missingId: {
      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(root, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.wdListView;
      WDPullRefreshRecyclerView listView = ViewBindings.findChildViewById(root, id);
      if (listView == null) {
        break missingId;
      }

      // This cast holds only while the layout's root element is a FrameLayout.
      return new FragmentBrandDetailSelectedBinding((FrameLayout) root, loading, listView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
