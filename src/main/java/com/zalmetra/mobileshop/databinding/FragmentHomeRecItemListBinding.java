/*
 * Binds the home recommendation list layout: a frame root holding a loading view and a recycler
 * view. inflate builds the views, can attach the root to parent, then checks load_view before
 * recycler_view. It constructs the binding only when both are present and throws
 * NullPointerException naming the first absent id.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

public final class FragmentHomeRecItemListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; instances come only from inflate with both views already resolved.
   */
  private FragmentHomeRecItemListBinding(@NonNull FrameLayout rootLayout,
      @NonNull LoadingView loadingView, @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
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
  public static FragmentHomeRecItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so parent-based layout params apply;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_rec_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    // Lookup order fixes the error: if both views are missing, load_view is reported, because its
    // break comes first.
    missingId: {
      id = R.id.load_view;
      LoadingView loadingView = ViewBindings.findChildViewById(root, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast holds only while the layout's root element is a FrameLayout.
      return new FragmentHomeRecItemListBinding((FrameLayout) root, loadingView, recyclerView);
    }
    // id still holds the failed lookup, and getResourceName gives its full resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
