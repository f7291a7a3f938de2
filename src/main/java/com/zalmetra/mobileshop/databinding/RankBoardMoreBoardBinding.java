/*
 * Inflates the ranking board layout and binds its current-indicator text, total-indicator text and
 * ViewPager. The constructor is private, so inflate is the only way to get an instance. inflate
 * checks each required id in turn and throws NullPointerException naming the first one that is
 * absent, so a returned binding has all three fields set.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

/**
 * 排行榜-榜中榜
 */
public final class RankBoardMoreBoardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView indicatorCurr;

  @NonNull
  public final TextView indicatorTotal;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only inflate calls this, and only after every lookup has returned a view.
   */
  private RankBoardMoreBoardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView indicatorCurr, @NonNull TextView indicatorTotal,
      @NonNull TextView moduleTopNTitle, @NonNull LinearLayout rootLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.indicatorCurr = indicatorCurr;
    this.indicatorTotal = indicatorTotal;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RankBoardMoreBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root instead of parent, and
    // the root is then added by hand. When attachToParent is true, parent must be non-null or
    // addView throws.
    View rootView = inflater.inflate(R.layout.rank_board_more_board, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // id holds the view looked up last, so a missing one can be named in the exception
    int id;
    missingId: {
      // The lookups run in this order and stop at the first absent id, so when several ids are
      // missing only the earliest is reported.
      id = R.id.indicatorCurr;
      TextView indicatorCurr = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCurr == null) {
        break missingId;
      }

      id = R.id.indicatorTotal;
      TextView indicatorTotal = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTotal == null) {
        break missingId;
      }

      id = R.id.module_top_n_title;
      TextView moduleTopNTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleTopNTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new RankBoardMoreBoardBinding((LinearLayout) rootView, indicatorCurr, indicatorTotal,
          moduleTopNTitle, rootLayout, viewPager);
    }
    // Reached only through a break. If the indicatorCurr view is found but the indicatorTotal view
    // is not, id still holds the indicatorTotal id, and getResourceName turns it into a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
