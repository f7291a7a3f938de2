/*
 * Inflates the community-goods search layout and binds its required children in one pass. The
 * static inflate method inflates the layout without a parent, then looks up each child in a fixed
 * order. It either builds the binding from the views it found or throws, naming the first id that
 * was absent. The instance exposes the root and five children as final fields.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.RoundCornerLayout;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;

public final class ActivitySearchCommunityGoodsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; inflate casts the layout root to this type.
   */
  @NonNull
  private final RoundCornerLayout rootLayout;

  @NonNull
  public final LinearLayout attachEmptyView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final WDPullRefreshRecyclerView searchRecyclerView;

  private ActivitySearchCommunityGoodsBinding(@NonNull RoundCornerLayout rootLayout,
      @NonNull LinearLayout attachEmptyView, @NonNull LoadingView loadingView,
      @NonNull TextView searchCancel, @NonNull ImageView searchClear, @NonNull ImageView searchIcon,
      @NonNull EditText searchInput, @NonNull WDPullRefreshRecyclerView searchRecyclerView) {
    this.rootLayout = rootLayout;
    this.attachEmptyView = attachEmptyView;
    this.loadingView = loadingView;
    this.searchCancel = searchCancel;
    this.searchInput = searchInput;
    this.searchRecyclerView = searchRecyclerView;
  }

  @Override
  @NonNull
  public RoundCornerLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySearchCommunityGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the root detached, so the caller must attach
    // it, and no parent layout params are applied.
    View root = inflater.inflate(R.layout.activity_search_community_goods, null, false);

    // Set just before each lookup, so after a failed lookup leaves the block it still holds the
    // missing view's id.
    int id;
    // Breaking out of this block skips the return and falls through to the throw; because lookups
    // run in this order, only the first missing view is reported.
    missingId: {
      id = R.id.attach_empty_view;
      LinearLayout attachEmptyView = ViewBindings.findChildViewById(root, id);
      if (attachEmptyView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(root, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.search_cancel;
      TextView searchCancel = ViewBindings.findChildViewById(root, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageView searchClear = ViewBindings.findChildViewById(root, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(root, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(root, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      WDPullRefreshRecyclerView searchRecyclerView = ViewBindings.findChildViewById(root, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RoundCornerLayout; any other root type
      // throws ClassCastException here.
      return new ActivitySearchCommunityGoodsBinding((RoundCornerLayout) root, attachEmptyView,
          loadingView, searchCancel, searchClear, searchIcon, searchInput, searchRecyclerView);
    }
    // This gives the full name, e.g. "com.zalmetra.mobileshop:id/search_cancel".
    String missingId = root.getResources().getResourceName(id);
    // For example, if search_input is absent, the five earlier lookups succeed, id is left at
    // R.id.search_input, and the message ends with that view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
