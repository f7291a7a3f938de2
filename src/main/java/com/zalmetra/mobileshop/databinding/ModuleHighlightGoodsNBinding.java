/*
 * Inflates the module_highlight_goods_n layout, rooted at an AnalysisFrameLayout, and exposes its
 * background image and ViewPager as typed fields. inflate checks two child ids in order,
 * backgroundView then viewpager, and throws with the resource name of the first missing one.
 * Otherwise it casts the root and constructs the binding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout;

public final class ModuleHighlightGoodsNBinding implements ViewBinding {
  /**
   * The cast root from inflate; getRoot returns it.
   */
  @NonNull
  private final AnalysisFrameLayout rootView;

  @NonNull
  public final NetImageView backgroundView;

  @NonNull
  public final ViewPager viewPager;

  private ModuleHighlightGoodsNBinding(@NonNull AnalysisFrameLayout root,
      @NonNull NetImageView backgroundView, @NonNull ViewPager viewPager) {
    this.rootView = root;
    this.backgroundView = backgroundView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent; the view joins it before the child checks, so a
   * failed check still leaves it attached.
   */
  @NonNull
  public static ModuleHighlightGoodsNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_highlight_goods_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.backgroundView;
      NetImageView backgroundView = ViewBindings.findChildViewById(root, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(root, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not an
      // AnalysisFrameLayout.
      return new ModuleHighlightGoodsNBinding((AnalysisFrameLayout) root, backgroundView,
          viewPager);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
