/*
 * Inflates the seckill on-sale layout into a LinearLayout-rooted binding. The binding exposes the
 * loading view, the pull-to-refresh list, the countdown, three text views and the top bar's back,
 * cart, share and text views as final fields. inflate is the only way to build an instance. It
 * inflates without attaching, optionally adds the root to the parent, then looks up twelve ids in
 * a fixed order. The first id that is not found becomes the NullPointerException message; only
 * when all are present does it call the private constructor. seckill_time_title and topView must
 * exist for inflate to succeed, yet no field keeps them.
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

import com.zalmetra.component.ui.view.CartView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TimeCountDownViewV2;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;

public final class FragmentSeckillOnSaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final WDPullRefreshRecyclerView pullRefreshRecyclerView;

  @NonNull
  public final TimeCountDownViewV2 seckillTimeCountDown;

  @NonNull
  public final TextView textShield;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView topViewBack;

  @NonNull
  public final CartView topViewCart;

  @NonNull
  public final ImageView topViewShare;

  @NonNull
  public final TextView topViewText;

  /**
   * Private, so every instance comes from inflate after all twelve lookups returned non-null
   * views.
   */
  private FragmentSeckillOnSaleBinding(@NonNull LinearLayout rootView, @NonNull LoadingView loading,
      @NonNull WDPullRefreshRecyclerView pullRefreshRecyclerView,
      @NonNull TimeCountDownViewV2 seckillTimeCountDown, @NonNull TextView seckillTimeTitle,
      @NonNull TextView textShield, @NonNull TextView textTime, @NonNull TextView titleView,
      @NonNull RelativeLayout topView, @NonNull ImageView topViewBack,
      @NonNull CartView topViewCart, @NonNull ImageView topViewShare,
      @NonNull TextView topViewText) {
    this.rootView = rootView;
    this.loading = loading;
    this.pullRefreshRecyclerView = pullRefreshRecyclerView;
    this.seckillTimeCountDown = seckillTimeCountDown;
    this.textShield = textShield;
    this.textTime = textTime;
    this.titleView = titleView;
    this.topViewBack = topViewBack;
    this.topViewCart = topViewCart;
    this.topViewShare = topViewShare;
    this.topViewText = topViewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeckillOnSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take the root's layout params from it, while false makes
    // the call return the layout's own root rather than parent; the attach is then done by hand.
    View root = inflater.inflate(R.layout.fragment_seckill_on_sale, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a NullPointerException
    // before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookup order decides the message: if both text_shield and top_view_cart are missing, the
    // break happens at text_shield, and that is the name reported.
    missingId: {
      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(root, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pullRefreshRecyclerView;
      WDPullRefreshRecyclerView pullRefreshRecyclerView = ViewBindings.findChildViewById(root, id);
      if (pullRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.seckill_time_count_down;
      TimeCountDownViewV2 seckillTimeCountDown = ViewBindings.findChildViewById(root, id);
      if (seckillTimeCountDown == null) {
        break missingId;
      }

      id = R.id.seckill_time_title;
      TextView seckillTimeTitle = ViewBindings.findChildViewById(root, id);
      if (seckillTimeTitle == null) {
        break missingId;
      }

      id = R.id.text_shield;
      TextView textShield = ViewBindings.findChildViewById(root, id);
      if (textShield == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(root, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(root, id);
      if (titleView == null) {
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

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here even though every view was found.
      return new FragmentSeckillOnSaleBinding((LinearLayout) root, loading,
          pullRefreshRecyclerView, seckillTimeCountDown, seckillTimeTitle, textShield, textTime,
          titleView, topView, topViewBack, topViewCart, topViewShare, topViewText);
    }
    // Reached only through a break, so id holds the first missing view's id; getResourceName turns
    // it into its full package:type/entry name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
