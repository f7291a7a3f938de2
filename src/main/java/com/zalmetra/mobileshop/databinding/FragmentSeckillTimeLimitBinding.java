/*
 * Inflates the time-limited seckill layout into a LinearLayout-rooted binding that holds the tab
 * view, the view pager and the top bar's back, cart, share and text views. inflate checks seven
 * ids in order and stops at the first missing one to throw a NullPointerException naming it.
 * Otherwise it passes every found view to the private constructor. topView is required for inflate
 * to succeed, but no field keeps it.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.CartView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.seckill.widget.SeckillTabViewV2;

public final class FragmentSeckillTimeLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeckillTabViewV2 seckillTab;

  @NonNull
  public final ImageView topViewBack;

  @NonNull
  public final CartView topViewCart;

  @NonNull
  public final ImageView topViewShare;

  @NonNull
  public final TextView topViewText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances only come from inflate with all seven lookups already non-null.
   */
  private FragmentSeckillTimeLimitBinding(@NonNull LinearLayout rootView,
      @NonNull SeckillTabViewV2 seckillTab,
      @NonNull RelativeLayout topView, @NonNull ImageView topViewBack,
      @NonNull CartView topViewCart, @NonNull ImageView topViewShare,
      @NonNull TextView topViewText, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.seckillTab = seckillTab;
    this.topViewBack = topViewBack;
    this.topViewCart = topViewCart;
    this.topViewShare = topViewShare;
    this.topViewText = topViewText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeckillTimeLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself; attaching is done separately so the
    // returned view is never the parent.
    View root = inflater.inflate(R.layout.fragment_seckill_time_limit, parent, false);
    // A true flag with a null parent fails here in addView, before any id is checked.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.seckill_tab;
      SeckillTabViewV2 seckillTab = ViewBindings.findChildViewById(root, id);
      if (seckillTab == null) {
        break missingId;
      }

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(root, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.top_view_back;
      ImageView topViewBack = ViewBindings.findChildViewById(root, id);
      if (topViewBack == null) {
        break missingId;
      }

      id = R.id.top_view_cart;
      CartView topViewCart = ViewBindings.findChildViewById(root, id);
      if (topViewCart == null) {
        break missingId;
      }

      id = R.id.top_view_share;
      ImageView topViewShare = ViewBindings.findChildViewById(root, id);
      if (topViewShare == null) {
        break missingId;
      }

      id = R.id.top_view_text;
      TextView topViewText = ViewBindings.findChildViewById(root, id);
      if (topViewText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(root, id);
      if (viewPager == null) {
        break missingId;
      }

      // If the layout's root element is not a LinearLayout, this cast throws ClassCastException
      // even after every view was found.
      return new FragmentSeckillTimeLimitBinding((LinearLayout) root, seckillTab,
          topView, topViewBack, topViewCart, topViewShare, topViewText, viewPager);
    }
    // id still holds the value set just before the failing break; for example, it is
    // R.id.viewPager when only the pager is absent.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
