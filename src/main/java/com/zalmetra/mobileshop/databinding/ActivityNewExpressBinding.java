/*
 * Inflates the express-list layout, whose root is a LinearLayout, and exposes its loading view,
 * pull-refresh list and top bar. inflate finds four children by ID in order and throws with the
 * resource name of the first one missing. Only when all four are found does it call the private
 * constructor.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;

public final class ActivityNewExpressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final WDPullRefreshRecyclerView recyclerView;

  @NonNull
  public final TopView topView;

  /**
   * statusBarHolder is passed in but stored in no field; its lookup in inflate still makes it a
   * required view.
   */
  private ActivityNewExpressBinding(@NonNull LinearLayout rootLayout,
      @NonNull LoadingView loadingView, @NonNull WDPullRefreshRecyclerView recyclerView,
      @NonNull StatusBarHolderView statusBarHolder, @NonNull TopView topView) {
    this.rootLayout = rootLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityNewExpressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent and not attached, so the returned root must be attached by the
    // caller.
    View rootView = inflater.inflate(R.layout.activity_new_express, null, false);
    int id;
    // Reaching the return means load_view, recycler_view, statusBarHolder and top_view were all
    // found; any null breaks out with id naming the failed one.
    missingId: {
      id = R.id.load_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      WDPullRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusBarHolder;
      StatusBarHolderView statusBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarHolder == null) {
        break missingId;
      }

      id = R.id.top_view;
      TopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, or it throws
      // ClassCastException.
      return new ActivityNewExpressBinding((LinearLayout) rootView, loadingView, recyclerView,
          statusBarHolder, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
