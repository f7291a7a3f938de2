/*
 * Inflates the coudan activity layout and wires up its views, including a footer that gets its own
 * nested binding. inflate looks up nine children in a fixed order, wraps the footer in a
 * CartItemFooterBinding once it is confirmed present, and throws a NullPointerException naming the
 * first id it cannot find. Only when every lookup succeeds does it call the private constructor.
 * Callers reach the views through public final fields, and both getRoot and getRootLayout return
 * the RelativeLayout root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.SortBarView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.filter.FilterView;

public final class ActivityCoudanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final FrameLayout checkoutBottom;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView coudanTips;

  @NonNull
  public final FilterView filterBar;

  /**
   * A nested binding rather than a raw view, so the footer's own children are reached through its
   * fields.
   */
  @NonNull
  public final CartItemFooterBinding footer;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final SortBarView sortBar;

  @NonNull
  public final TopView topView;

  private ActivityCoudanBinding(@NonNull RelativeLayout rootLayout,
      @NonNull FrameLayout checkoutBottom, @NonNull LinearLayout contentView,
      @NonNull TextView coudanTips, @NonNull FilterView filterBar, @NonNull CartItemFooterBinding footer,
      @NonNull FrameLayout fragmentContainer, @NonNull LoadingView loading,
      @NonNull SortBarView sortBar, @NonNull TopView topView) {
    this.rootLayout = rootLayout;
    this.checkoutBottom = checkoutBottom;
    this.contentView = contentView;
    this.coudanTips = coudanTips;
    this.filterBar = filterBar;
    this.footer = footer;
    this.loading = loading;
    this.sortBar = sortBar;
    this.topView = topView;
  }

  @NonNull
  public static ActivityCoudanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated detached, with no parent and no attach, so the caller places getRoot() into the
    // hierarchy.
    View rootView = inflater.inflate(R.layout.activity_coudan, null, false);
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null result breaks out of this block past the return, leaving id at the failed lookup for
    // the message below.
    missingId: {
      id = R.id.checkout_bottom;
      FrameLayout checkoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBottom == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.coudan_tips;
      TextView coudanTips = ViewBindings.findChildViewById(rootView, id);
      if (coudanTips == null) {
        break missingId;
      }

      id = R.id.filter_bar;
      FilterView filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = R.id.footer;
      // Kept as a plain View because its typed access comes from the footer binding built next.
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // Runs only after the null check above, so bind always receives the found footer view.
      CartItemFooterBinding binding_footer = CartItemFooterBinding.bind(footer);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.sort_bar;
      SortBarView sortBar = ViewBindings.findChildViewById(rootView, id);
      if (sortBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      TopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Requires the layout's top element to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCoudanBinding((RelativeLayout) rootView, checkoutBottom, contentView,
          coudanTips, filterBar, binding_footer, fragmentContainer, loading, sortBar, topView);
    }
    // getResourceName yields the package:id/name form, so a missing sort bar is reported by its
    // sort_bar name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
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
}
