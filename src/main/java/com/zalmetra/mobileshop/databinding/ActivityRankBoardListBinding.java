/*
 * Gives typed access to the rank board list layout: a RelativeLayout root with a LoadingView, a
 * more_tab image, a next_tab_btn text, a PagerSlidingTabStrip, a TopView and a ViewPager. inflate
 * looks up the six ids in a fixed order and stops at the first missing one, throwing
 * NullPointerException with its resource name; only when all six resolve does it call the private
 * constructor, so every public field is non-null once inflate returns.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActivityRankBoardListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final ImageView moreTab;

  @NonNull
  public final TextView nextTabBtn;

  @NonNull
  public final PagerSlidingTabStrip tab;

  @NonNull
  public final TopView topView;

  @NonNull
  public final ViewPager viewpager;

  private ActivityRankBoardListBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingView loading, @NonNull ImageView moreTab, @NonNull TextView nextTabBtn,
      @NonNull PagerSlidingTabStrip tab, @NonNull TopView topView, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.loading = loading;
    this.moreTab = moreTab;
    this.nextTabBtn = nextTabBtn;
    this.tab = tab;
    this.topView = topView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankBoardListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root comes back detached and the caller decides where it is
    // attached.
    View rootView = inflater.inflate(R.layout.activity_rank_board_list, null, false);
    int id;
    missingId: {
      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.more_tab;
      ImageView moreTab = ViewBindings.findChildViewById(rootView, id);
      if (moreTab == null) {
        break missingId;
      }

      id = R.id.next_tab_btn;
      TextView nextTabBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextTabBtn == null) {
        break missingId;
      }

      id = R.id.tab;
      PagerSlidingTabStrip tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.topView;
      TopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Cast assumes the layout root is a RelativeLayout, matching the rootView field type.
      return new ActivityRankBoardListBinding((RelativeLayout) rootView, loading, moreTab,
          nextTabBtn, tab, topView, viewpager);
    }
    // Reached only through a break, with id still holding the failed lookup; e.g. a layout lacking
    // the tab strip but having loading, more_tab and next_tab_btn reports the name of R.id.tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
