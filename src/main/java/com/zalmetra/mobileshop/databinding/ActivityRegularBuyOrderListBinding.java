/*
 * Binds the regular-buy order list layout: a LinearLayout root with a back ImageView, a
 * go_regular_goods LinearLayout, a PagerSlidingTabStrip and an AnalysisViewPager. inflate resolves
 * the four ids in order and builds the binding only when all are present, otherwise throwing
 * NullPointerException with the missing id's resource name.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisViewPager;

public final class ActivityRegularBuyOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout goRegularGoods;

  @NonNull
  public final PagerSlidingTabStrip pagerTab;

  @NonNull
  public final AnalysisViewPager viewpager;

  /**
   * Parameters follow the lookup order in inflate; the root and goRegularGoods are both
   * LinearLayouts, so swapping them would compile but misbind.
   */
  private ActivityRegularBuyOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull LinearLayout goRegularGoods,
      @NonNull PagerSlidingTabStrip pagerTab, @NonNull AnalysisViewPager viewpager) {
    this.rootView = rootView;
    this.back = back;
    this.goRegularGoods = goRegularGoods;
    this.pagerTab = pagerTab;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegularBuyOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_regular_buy_order_list, null, false);
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.go_regular_goods;
      LinearLayout goRegularGoods = ViewBindings.findChildViewById(rootView, id);
      if (goRegularGoods == null) {
        break missingId;
      }

      id = R.id.pagerTab;
      PagerSlidingTabStrip pagerTab = ViewBindings.findChildViewById(rootView, id);
      if (pagerTab == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The view at R.id.viewpager must be an AnalysisViewPager; the generic lookup casts
      // unchecked, so a plain ViewPager there would fail with ClassCastException at this
      // assignment rather than returning null.
      AnalysisViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Cast assumes the layout root is a LinearLayout.
      return new ActivityRegularBuyOrderListBinding((LinearLayout) rootView, back, goRegularGoods,
          pagerTab, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
