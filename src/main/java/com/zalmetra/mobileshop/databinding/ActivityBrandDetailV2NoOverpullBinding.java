/*
 * Inflates activity_brand_detail_v2_no_overpull and hands back its eight required child views,
 * from the tab row to the sticky scroll view and pager, as final fields, with a FrameLayout root
 * behind getRoot. Inflate walks the IDs one after another inside a labelled block and passes them
 * to the private constructor. If any lookup comes back null, it breaks out instead and throws a
 * NullPointerException that names the ID that failed.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.component.ui.view.stick.StickyScrollView;
import com.zalmetra.component.ui.view.stick.StickyViewPager;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.ui.widget.BrandDetailSearchBar;
import com.zalmetra.mobileshop.biz.brand.ui.widget.BrandGradientHeaderView;
import com.zalmetra.mobileshop.biz.brand.ui.widget.BrandOutlineView;

public final class ActivityBrandDetailV2NoOverpullBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; its type matches the cast inflate applies to the
   * layout root.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout brandDetailTab;

  @NonNull
  public final BrandOutlineView brandOutlineView;

  @NonNull
  public final BrandDetailSearchBar brandSearchBar;

  @NonNull
  public final BrandGradientHeaderView gradientHeaderView;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final PagerSlidingTabStrip pagerSlidingTab;

  @NonNull
  public final StickyScrollView scrollView;

  @NonNull
  public final StickyViewPager viewpager;

  /**
   * Only inflate calls this, after all eight lookups have succeeded, so the fields it fills are
   * never null.
   */
  private ActivityBrandDetailV2NoOverpullBinding(@NonNull FrameLayout rootLayout,
      @NonNull LinearLayout brandDetailTab, @NonNull BrandOutlineView brandOutlineView,
      @NonNull BrandDetailSearchBar brandSearchBar,
      @NonNull BrandGradientHeaderView gradientHeaderView, @NonNull LoadingView loading,
      @NonNull PagerSlidingTabStrip pagerSlidingTab, @NonNull StickyScrollView scrollView,
      @NonNull StickyViewPager viewpager) {
    this.rootLayout = rootLayout;
    this.brandDetailTab = brandDetailTab;
    this.brandOutlineView = brandOutlineView;
    this.brandSearchBar = brandSearchBar;
    this.gradientHeaderView = gradientHeaderView;
    this.loading = loading;
    this.pagerSlidingTab = pagerSlidingTab;
    this.scrollView = scrollView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityBrandDetailV2NoOverpullBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is inflated without a parent and left unattached; adding getRoot to a window or
    // container is the caller's job.
    View rootView = inflater.inflate(R.layout.activity_brand_detail_v2_no_overpull, null, false);
    int id;
    // A break from any check below lands after the return statement: with brand_detail_tab present
    // and brand_outline_view absent, id is left as R.id.brand_outline_view and that name goes into
    // the exception.
    missingId: {
      id = R.id.brand_detail_tab;
      // The generic lookup casts to the declared class on assignment, so the view under this ID
      // must really be a LinearLayout or this line throws ClassCastException.
      LinearLayout brandDetailTab = ViewBindings.findChildViewById(rootView, id);
      if (brandDetailTab == null) {
        break missingId;
      }

      id = R.id.brand_outline_view;
      BrandOutlineView brandOutlineView = ViewBindings.findChildViewById(rootView, id);
      if (brandOutlineView == null) {
        break missingId;
      }

      id = R.id.brand_search_bar;
      BrandDetailSearchBar brandSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (brandSearchBar == null) {
        break missingId;
      }

      id = R.id.gradient_header_view;
      BrandGradientHeaderView gradientHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (gradientHeaderView == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pagerSlidingTab;
      PagerSlidingTabStrip pagerSlidingTab = ViewBindings.findChildViewById(rootView, id);
      if (pagerSlidingTab == null) {
        break missingId;
      }

      id = R.id.scrollView;
      StickyScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.viewpager;
      StickyViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Casting to FrameLayout assumes the layout's top element is a FrameLayout; any other root
      // class would throw here after every child was found.
      return new ActivityBrandDetailV2NoOverpullBinding((FrameLayout) rootView, brandDetailTab,
          brandOutlineView, brandSearchBar, gradientHeaderView, loading, pagerSlidingTab,
          scrollView, viewpager);
    }
    // Resolves the numeric ID to a name such as "com.zalmetra.mobileshop:id/brand_detail_tab"
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning keeps the NonNull promise on every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
