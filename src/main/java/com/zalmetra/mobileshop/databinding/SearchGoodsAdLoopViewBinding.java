/*
 * Binds the search_goods_ad_loop_view layout, a FrameLayout root holding a CircleViewPager. The
 * static inflate method inflates the layout without attaching it, adds it to the parent if asked,
 * then looks up the pager by id. If the pager is absent, the method throws a NullPointerException
 * naming the id. Otherwise it returns a binding whose getRoot is the FrameLayout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.mobileshop.R;

public final class SearchGoodsAdLoopViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleViewPager viewpager;

  private SearchGoodsAdLoopViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loopViewRoot, @NonNull CircleViewPager viewpager) {
    this.rootView = rootView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchGoodsAdLoopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's own root, which the
    // casts below rely on. With attachToParent true, parent must not be null or addView throws.
    View rootView = inflater.inflate(R.layout.search_goods_ad_loop_view, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Breaks out with the id of the missing view.
    int id;
    missingId: {
      // The root is the FrameLayout itself, so it is cast rather than looked up and can never be
      // the missing view.
      FrameLayout loopViewRoot = (FrameLayout) rootView;

      id = R.id.viewpager;
      CircleViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new SearchGoodsAdLoopViewBinding((FrameLayout) rootView, loopViewRoot, viewpager);
    }
    // Reached only when the pager lookup breaks out, so id is R.id.viewpager here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
