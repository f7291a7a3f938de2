/*
 * Inflates the activity_bottom_tab layout and exposes its required child views as final fields,
 * with the FrameLayout root behind getRoot. The static inflate looks up each ID in a fixed order.
 * It either builds the binding through the private constructor or, at the first ID that finds
 * nothing, leaves the labelled block and throws with that ID's resource name, so callers never get
 * a partly filled binding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.BottomCropImageView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.bottomtab.BottomNavView;

public final class ActivityBottomTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final BottomNavView bottomNav;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final StatusBarHolderView statusBarHolder;

  @NonNull
  public final View topColorBg;

  @NonNull
  public final BottomCropImageView topImgBg;

  @NonNull
  public final TopView topView;

  /**
   * Only inflate calls this, so every argument has already passed its null check before it is
   * stored.
   */
  private ActivityBottomTabBinding(@NonNull FrameLayout rootLayout, @NonNull BottomNavView bottomNav,
      @NonNull LinearLayout contentContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull LoadingView loadingView, @NonNull StatusBarHolderView statusBarHolder,
      @NonNull View topColorBg, @NonNull LinearLayout topContainer,
      @NonNull BottomCropImageView topImgBg, @NonNull TopView topView) {
    this.rootLayout = rootLayout;
    this.bottomNav = bottomNav;
    this.contentContainer = contentContainer;
    this.loadingView = loadingView;
    this.statusBarHolder = statusBarHolder;
    this.topColorBg = topColorBg;
    this.topImgBg = topImgBg;
    this.topView = topView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent and attachToRoot false returns a detached tree; the caller attaches
    // getRoot itself, for example through setContentView.
    View rootView = inflater.inflate(R.layout.activity_bottom_tab, null, false);
    // Holds the ID currently being looked up; a break leaves it set to the ID that failed, which
    // the error path then names.
    int id;
    // Any break skips the return and falls through to the error code below, so the order of checks
    // decides what is reported: if bottom_nav_view is found but content_container is not, id still
    // equals R.id.content_container and the message names it.
    missingId: {
      id = R.id.bottom_nav_view;
      // The lookup is generic, so its result is cast to BottomNavView on assignment; a view of
      // another class under this ID throws ClassCastException rather than reporting a missing
      // view.
      BottomNavView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.statusBarHolder;
      StatusBarHolderView statusBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarHolder == null) {
        break missingId;
      }

      id = R.id.top_color_bg;
      View topColorBg = ViewBindings.findChildViewById(rootView, id);
      if (topColorBg == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.top_img_bg;
      BottomCropImageView topImgBg = ViewBindings.findChildViewById(rootView, id);
      if (topImgBg == null) {
        break missingId;
      }

      id = R.id.topView;
      TopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The cast relies on the layout's root element being a FrameLayout, matching the type
      // getRoot returns.
      return new ActivityBottomTabBinding((FrameLayout) rootView, bottomNav, contentContainer,
          fragmentContainer, loadingView, statusBarHolder, topColorBg, topContainer, topImgBg,
          topView);
    }
    // Gives the full name, for example "com.zalmetra.mobileshop:id/bottom_nav_view", so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
