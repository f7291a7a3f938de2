/*
 * Binds the multi-tab rank board layout, a RelativeLayout root holding an AppBarLayout, a
 * CollapsingToolbarLayout and Toolbar, back and title images, a title text, a LoadingView, a
 * SlidingTabLayout, a tabLayoutContainer RelativeLayout and a ViewPager. inflate resolves twelve
 * ids in a fixed order and throws on the first that is absent, so the private constructor runs
 * only once every view is found. The public fields expose the app bar, the images, the loading
 * view, the tab layout, the title text and the pager.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.SlidingTabLayout;
import com.zalmetra.mobileshop.R;

public final class ActivityRankBoardMultiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final LoadingView loadView;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final ImageView titleRightImg;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameter order mirrors the lookup order in inflate; with four ImageView and two
   * RelativeLayout parameters, swapped arguments would still compile but bind the wrong views.
   */
  private ActivityRankBoardMultiBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView backView, @NonNull ImageView bgImg,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull LoadingView loadView,
      @NonNull SlidingTabLayout slidingTabLayout, @NonNull RelativeLayout tabLayoutContainer,
      @NonNull ImageView titleBack, @NonNull ImageView titleRightImg, @NonNull Toolbar toolbar,
      @NonNull TextView topTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backView = backView;
    this.bgImg = bgImg;
    this.loadView = loadView;
    this.slidingTabLayout = slidingTabLayout;
    this.titleBack = titleBack;
    this.titleRightImg = titleRightImg;
    this.topTitle = topTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankBoardMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root is detached and its layout_ attributes take effect only
    // once the caller attaches it.
    View rootView = inflater.inflate(R.layout.activity_rank_board_multi, null, false);
    int id;
    // Each failed null check breaks out of this labeled block to the error path; success returns
    // from inside it.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back_view;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bg_img;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      // The CollapsingToolbarLayout, like every other view here, must be present or inflate fails
      // with its name.
      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.load_view;
      LoadingView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.slidingTabLayout;
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutContainer;
      RelativeLayout tabLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.title_back;
      ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_right_img;
      ImageView titleRightImg = ViewBindings.findChildViewById(rootView, id);
      if (titleRightImg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Cast assumes the layout root is a RelativeLayout.
      return new ActivityRankBoardMultiBinding((RelativeLayout) rootView, appBar, backView, bgImg,
          collapsingToolbarLayout, loadView, slidingTabLayout, tabLayoutContainer, titleBack,
          titleRightImg, toolbar, topTitle, viewPager);
    }
    // Reached only via break: e.g. if title_back is absent, the seven earlier lookups have
    // succeeded, id still equals R.id.title_back, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
