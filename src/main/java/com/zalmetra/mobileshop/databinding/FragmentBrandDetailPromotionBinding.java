/*
 * Inflates the brand-detail promotion layout and gives typed access to its linear root, an
 * empty-state container, a sticky list and a horizontal tag list. Callers go through inflate,
 * which builds the views and can add the root to a parent. It then looks up each required child by
 * id and constructs the binding only when all three exist.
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

import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.stick.StickyRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.ui.widget.BrandStickLinearLayout;

public final class FragmentBrandDetailPromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final BrandStickLinearLayout emptyView;

  @NonNull
  public final StickyRecyclerView recyclerView;

  @NonNull
  public final HorRecyclerView tagRecyclerView;

  /**
   * Private, so instances come only from inflate, which has already found every view it passes
   * here.
   */
  private FragmentBrandDetailPromotionBinding(@NonNull LinearLayout rootLayout,
      @NonNull BrandStickLinearLayout emptyView, @NonNull StickyRecyclerView recyclerView,
      @NonNull HorRecyclerView tagRecyclerView) {
    this.rootLayout = rootLayout;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.tagRecyclerView = tagRecyclerView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentBrandDetailPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root's layout params against parent
    // without attaching it; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_brand_detail_promotion, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first view not found; if
    // empty_view exists but recyclerView does not, recyclerView is the one reported.
    missingId: {
      id = R.id.empty_view;
      BrandStickLinearLayout emptyView = ViewBindings.findChildViewById(root, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      StickyRecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tagRecyclerView;
      HorRecyclerView tagRecyclerView = ViewBindings.findChildViewById(root, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // The cast holds only while the layout's root element is a LinearLayout; any other root type
      // throws ClassCastException here.
      return new FragmentBrandDetailPromotionBinding((LinearLayout) root, emptyView,
          recyclerView, tagRecyclerView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
