/*
 * Inflates the time-limit sub layout and binds its single pull-to-refresh recycler view under a
 * LinearLayout root. inflate either returns a binding holding that view or throws a
 * NullPointerException naming its id.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;

public final class FragmentSeckillTimelimitSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WDPullRefreshRecyclerView pullRefreshRecyclerView;

  private FragmentSeckillTimelimitSubBinding(@NonNull LinearLayout rootView,
      @NonNull WDPullRefreshRecyclerView pullRefreshRecyclerView) {
    this.rootView = rootView;
    this.pullRefreshRecyclerView = pullRefreshRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeckillTimelimitSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so this call returns the layout's own root; parent, if
    // non-null, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.fragment_seckill_timelimit_sub_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.pullRefreshRecyclerView;
      WDPullRefreshRecyclerView pullRefreshRecyclerView = ViewBindings.findChildViewById(root, id);
      if (pullRefreshRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new FragmentSeckillTimelimitSubBinding((LinearLayout) root,
          pullRefreshRecyclerView);
    }
    // Only the pullRefreshRecyclerView lookup can break out, so the message always names that id.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
