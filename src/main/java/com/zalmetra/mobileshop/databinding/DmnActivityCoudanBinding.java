/*
 * Inflates the dmn_activity_coudan layout and holds typed references to its required child views,
 * so callers read fields instead of calling findViewById again. The static inflate method is the
 * only way to build an instance. It looks up each child in a fixed order. It either passes them
 * all to the private constructor or throws on the first one absent. The footer child is wrapped in
 * its own DmnCoudanFooterBinding, so its inner views are checked in the same pass.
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

public final class DmnActivityCoudanBinding implements ViewBinding {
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
   * Built by DmnCoudanFooterBinding.bind on the view found under R.id.footer, so it exposes that
   * footer's inner views rather than the bare container.
   */
  @NonNull
  public final DmnCoudanFooterBinding footer;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final SortBarView sortBar;

  @NonNull
  public final TopView topView;

  private DmnActivityCoudanBinding(@NonNull RelativeLayout rootLayout,
      @NonNull FrameLayout checkoutBottom, @NonNull LinearLayout contentView,
      @NonNull TextView coudanTips, @NonNull FilterView filterBar, @NonNull DmnCoudanFooterBinding footer,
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

  /**
   * Returns the same object as getRoot, typed as RelativeLayout so callers need no cast.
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

  @NonNull
  public static DmnActivityCoudanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the hierarchy comes back detached and the caller
    // must attach it for it to be shown.
    View rootView = inflater.inflate(R.layout.dmn_activity_coudan, null, false);
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      // Each id is stored before its lookup, so when a break leaves the block, id still names the
      // view that was not found; since the checks run in this order, with several views absent
      // only the first is reported, checkout_bottom before content_view and so on.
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
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // bind runs its own checks here, before fragment_container and the rest are looked up; if
      // the footer lacks one of its children, the exception names that inner id rather than
      // footer.
      DmnCoudanFooterBinding binding_footer = DmnCoudanFooterBinding.bind(footer);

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

      // The cast throws ClassCastException if the layout's top element is not a RelativeLayout.
      return new DmnActivityCoudanBinding((RelativeLayout) rootView, checkoutBottom, contentView,
          coudanTips, filterBar, binding_footer, fragmentContainer, loading, sortBar, topView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
