/*
 * Inflates dmn_fragment_order_list, optionally adds it to a parent, and holds its loading view and
 * pull-refresh list view. Instances come only from inflate, which throws a NullPointerException
 * naming the first required child that is missing.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;

public final class DmnFragmentOrderListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final WDPullRefreshListView orderListView;

  private DmnFragmentOrderListBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LoadingView loadingView, @NonNull WDPullRefreshListView orderListView) {
    this.rootLayout = rootLayout;
    this.loadingView = loadingView;
    this.orderListView = orderListView;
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
  public static DmnFragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for that parent's
    // type; attaching is done separately just below.
    View rootView = inflater.inflate(R.layout.dmn_fragment_order_list, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException; the
    // view is added before the lookups, so it stays attached even when a later check throws.
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      // The loading view is found under R.id.loading and the list under R.id.wdListView, not under
      // names matching the fields.
      id = R.id.loading;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.wdListView;
      WDPullRefreshListView orderListView = ViewBindings.findChildViewById(rootView, id);
      if (orderListView == null) {
        break missingId;
      }

      return new DmnFragmentOrderListBinding((RelativeLayout) rootView, loadingView,
          orderListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
