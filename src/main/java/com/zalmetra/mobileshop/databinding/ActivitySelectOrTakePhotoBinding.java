/*
 * Inflates the select-or-take-photo layout and binds a tab strip and a ViewPager under a
 * RelativeLayout root. The static inflate method checks three required ids in order. It either
 * returns the binding or throws, naming the first id that was not found.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.mobileshop.R;

public final class ActivitySelectOrTakePhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final PagerSlidingTabStrip bottomBar;

  @NonNull
  public final ViewPager viewPager;

  private ActivitySelectOrTakePhotoBinding(@NonNull RelativeLayout rootLayout,
      @NonNull PagerSlidingTabStrip bottomBar, @NonNull StatusBarHolderView statusBar,
      @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.bottomBar = bottomBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySelectOrTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, with no parent, so the caller must attach it.
    View root = inflater.inflate(R.layout.activity_select_or_take_photo, null, false);

    // Holds the id of the current lookup, so after a failed lookup it identifies the missing view.
    int id;
    // A failed lookup breaks here, skipping the return, so only the first missing id is reported.
    missingId: {
      id = R.id.bottom_bar;
      PagerSlidingTabStrip bottomBar = ViewBindings.findChildViewById(root, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHolderView statusBar = ViewBindings.findChildViewById(root, id);
      if (statusBar == null) {
        break missingId;
      }

      // The id name is camelCase and must match the layout exactly for the lookup to succeed.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(root, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivitySelectOrTakePhotoBinding((RelativeLayout) root, bottomBar, statusBar,
          viewPager);
    }
    // This names the first missing view, e.g. "com.zalmetra.mobileshop:id/status_bar".
    String missingId = root.getResources().getResourceName(id);
    // For example, if bottom_bar and status_bar are found but viewPager is not, id stays at
    // R.id.viewPager and the message names it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
