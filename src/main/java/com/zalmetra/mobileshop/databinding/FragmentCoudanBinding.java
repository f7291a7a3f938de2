/*
 * Binds the coudan layout, a relative root with an empty-state group and a pull-to-refresh list.
 * inflate looks up four views in a fixed order: empty icon, empty message, empty container, then
 * list. Any missing one stops the chain, and the error names it. The container and the list are
 * public fields, and the root is reached through getRoot or getRootLayout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;

public final class FragmentCoudanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final WDPullRefreshRecyclerView listView;

  /**
   * Called only from inflate, with all four views already found.
   */
  private FragmentCoudanBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView emptyIcon,
      @NonNull TextView emptyMsg, @NonNull LinearLayout emptyView,
      @NonNull WDPullRefreshRecyclerView listView) {
    this.rootLayout = rootLayout;
    this.emptyView = emptyView;
    this.listView = listView;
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
  public static FragmentCoudanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params apply while attachToParent alone
    // decides adding; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coudan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    // Order matters for the error: if both empty_msg and wdListView are missing, the break happens
    // at empty_msg, so that id is reported.
    missingId: {
      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(root, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_msg;
      TextView emptyMsg = ViewBindings.findChildViewById(root, id);
      if (emptyMsg == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(root, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.wdListView;
      WDPullRefreshRecyclerView listView = ViewBindings.findChildViewById(root, id);
      if (listView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new FragmentCoudanBinding((RelativeLayout) root, emptyIcon, emptyMsg, emptyView,
          listView);
    }
    // id still holds the failed lookup, so getResourceName yields that view's full resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
