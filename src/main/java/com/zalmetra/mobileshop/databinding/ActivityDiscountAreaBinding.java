/*
 * Inflates the discount area layout, binding its tips and cart texts, sort bar, loading view,
 * floating up view and pull-to-refresh list. inflate checks ten child ids in a fixed order and
 * throws a NullPointerException naming the first one missing; otherwise it hands all found views
 * to the private constructor. Several fields carry names that differ from their layout ids, which
 * matters when matching code to the layout file. getRoot and getRootLayout return the same
 * RelativeLayout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.SortBarView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;

public final class ActivityDiscountAreaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView discountTips;

  @NonNull
  public final TextView goCart;

  /**
   * Found under the id loading, not loading_view.
   */
  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SortBarView sortBar;

  @NonNull
  public final ImageView topViewBack;

  @NonNull
  public final FloatCartUpView upView;

  /**
   * Found under the id wdListView; the field name differs from the id.
   */
  @NonNull
  public final WDPullRefreshRecyclerView listView;

  private ActivityDiscountAreaBinding(@NonNull RelativeLayout rootLayout,
      @NonNull FrameLayout checkoutBottom, @NonNull TextView discountTips, @NonNull TextView goCart,
      @NonNull LoadingView loadingView, @NonNull SortBarView sortBar,
      @NonNull RelativeLayout topView, @NonNull ImageView topViewBack,
      @NonNull TextView topViewText, @NonNull FloatCartUpView upView,
      @NonNull WDPullRefreshRecyclerView listView) {
    this.rootLayout = rootLayout;
    this.discountTips = discountTips;
    this.goCart = goCart;
    this.loadingView = loadingView;
    this.sortBar = sortBar;
    this.topViewBack = topViewBack;
    this.upView = upView;
    this.listView = listView;
  }

  @NonNull
  public static ActivityDiscountAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // The view tree is created detached, so adding getRoot() to a window or container is left to
    // the caller.
    View rootView = inflater.inflate(R.layout.activity_discount_area, null, false);
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out past the return, with id naming the view that could not be found.
    missingId: {
      id = R.id.checkout_bottom;
      FrameLayout checkoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBottom == null) {
        break missingId;
      }

      id = R.id.discount_tips;
      TextView discountTips = ViewBindings.findChildViewById(rootView, id);
      if (discountTips == null) {
        break missingId;
      }

      id = R.id.go_cart;
      TextView goCart = ViewBindings.findChildViewById(rootView, id);
      if (goCart == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.sort_bar;
      SortBarView sortBar = ViewBindings.findChildViewById(rootView, id);
      if (sortBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.top_view_back;
      ImageView topViewBack = ViewBindings.findChildViewById(rootView, id);
      if (topViewBack == null) {
        break missingId;
      }

      id = R.id.top_view_text;
      TextView topViewText = ViewBindings.findChildViewById(rootView, id);
      if (topViewText == null) {
        break missingId;
      }

      // up_view is resolved as FloatCartUpView; a different class under that id would throw
      // ClassCastException on assignment.
      id = R.id.up_view;
      FloatCartUpView upView = ViewBindings.findChildViewById(rootView, id);
      if (upView == null) {
        break missingId;
      }

      id = R.id.wdListView;
      WDPullRefreshRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root cast requires the layout's top
      // element to be a RelativeLayout.
      return new ActivityDiscountAreaBinding((RelativeLayout) rootView, checkoutBottom,
          discountTips, goCart, loadingView, sortBar, topView, topViewBack, topViewText, upView,
          listView);
    }
    // getResourceName gives the package:id/name form, so a missing wdListView is reported by that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same root as getRoot, typed as RelativeLayout to avoid a cast at call sites.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
