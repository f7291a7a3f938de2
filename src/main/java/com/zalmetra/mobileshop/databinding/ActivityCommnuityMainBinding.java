/*
 * Inflates the community main screen layout and resolves its child views by id, failing with a
 * named error as soon as one is absent. The static inflate method is the only way to get an
 * instance: it looks up seven children in a fixed order and calls the private constructor only
 * after every lookup succeeds. The back image and the me text view are exposed as public fields,
 * and getRoot and getRootLayout return the same LinearLayout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.mobileshop.R;

public final class ActivityCommnuityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView meTextView;

  private ActivityCommnuityMainBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView back,
      @NonNull TextView meTextView, @NonNull LinearLayout newDiary,
      @NonNull PagerSlidingTabStrip pagerSlidingTab, @NonNull ImageView redPoint,
      @NonNull ImageView topViewSearch, @NonNull ViewPager viewpager) {
    this.rootLayout = rootLayout;
    this.back = back;
    this.meTextView = meTextView;
  }

  @NonNull
  public static ActivityCommnuityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false attach flag leave the tree detached, so the caller must attach
    // getRoot() itself.
    View rootView = inflater.inflate(R.layout.activity_commnuity_main, null, false);
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the error path with id still set to the failing lookup.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.me;
      TextView meTextView = ViewBindings.findChildViewById(rootView, id);
      if (meTextView == null) {
        break missingId;
      }

      id = R.id.new_diary;
      LinearLayout newDiary = ViewBindings.findChildViewById(rootView, id);
      if (newDiary == null) {
        break missingId;
      }

      id = R.id.pagerSlidingTab;
      PagerSlidingTabStrip pagerSlidingTab = ViewBindings.findChildViewById(rootView, id);
      if (pagerSlidingTab == null) {
        break missingId;
      }

      id = R.id.red_point;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.top_view_search;
      ImageView topViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (topViewSearch == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityCommnuityMainBinding((LinearLayout) rootView, back, meTextView, newDiary,
          pagerSlidingTab, redPoint, topViewSearch, viewpager);
    }
    // Turns the numeric id into its package:id/name form, so a failed viewpager lookup is reported
    // by that name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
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
}
