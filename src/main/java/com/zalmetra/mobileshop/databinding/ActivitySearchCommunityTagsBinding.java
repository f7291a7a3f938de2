/*
 * Inflates the community-tags search layout and binds its children. The static inflate method
 * inflates the layout detached and checks eight required ids in order inside a labeled block. It
 * returns a binding that exposes the root and five children, or throws with the resource name of
 * the first id it could not find. Every looked-up view must exist, including those that are not
 * kept as fields.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.RoundCornerLayout;
import com.zalmetra.mobileshop.R;

public final class ActivitySearchCommunityTagsBinding implements ViewBinding {
  /**
   * Holds the layout root that inflate cast to RoundCornerLayout; getRoot hands it to the caller.
   */
  @NonNull
  private final RoundCornerLayout rootLayout;

  @NonNull
  public final TextView hotTitle;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RecyclerView tagRecyclerView;

  private ActivitySearchCommunityTagsBinding(@NonNull RoundCornerLayout rootLayout,
      @NonNull TextView hotTitle, @NonNull LoadingView loadingView, @NonNull LinearLayout rootView,
      @NonNull TextView searchCancel, @NonNull ImageView searchClear,
      @NonNull EditText searchEditText, @NonNull ImageView searchIcon,
      @NonNull RecyclerView tagRecyclerView) {
    this.rootLayout = rootLayout;
    this.hotTitle = hotTitle;
    this.loadingView = loadingView;
    this.searchCancel = searchCancel;
    this.searchEditText = searchEditText;
    this.tagRecyclerView = tagRecyclerView;
  }

  @Override
  @NonNull
  public RoundCornerLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySearchCommunityTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and attachToRoot false, so the returned root is not yet attached and
    // the caller must attach it.
    View root = inflater.inflate(R.layout.activity_search_community_tags, null, false);

    // Always holds the id being looked up, which lets the code after the block report exactly
    // which lookup failed.
    int id;
    // Each failed lookup breaks here, skipping the return; a layout missing several ids reports
    // only the earliest in this order.
    missingId: {
      id = R.id.hot_title;
      TextView hotTitle = ViewBindings.findChildViewById(root, id);
      if (hotTitle == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(root, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.root_view;
      LinearLayout rootView = ViewBindings.findChildViewById(root, id);
      if (rootView == null) {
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

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(root, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(root, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tag_recycler_view;
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(root, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a RoundCornerLayout.
      return new ActivitySearchCommunityTagsBinding((RoundCornerLayout) root, hotTitle, loadingView,
          rootView, searchCancel, searchClear, searchEditText, searchIcon, tagRecyclerView);
    }
    // For example "com.zalmetra.mobileshop:id/hot_title" when the first lookup fails.
    String missingId = root.getResources().getResourceName(id);
    // Worked case: if only tag_recycler_view is missing, all seven earlier lookups pass, id stays
    // at R.id.tag_recycler_view, and the message names it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
