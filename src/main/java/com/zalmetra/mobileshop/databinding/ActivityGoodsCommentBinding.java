/*
 * Inflates the goods-comment layout and exposes its percentage label, pull-refresh list, buy view,
 * loading view and selection checkbox. inflate looks up six child IDs in order, stops at the first
 * one missing and throws with its resource name. Otherwise it passes all of them to the private
 * constructor. The top_view lookup takes part in that check but gets no field.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailBuyView;

public final class ActivityGoodsCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final WDPullRefreshRecyclerView recyclerView;

  @NonNull
  public final GoodsDetailBuyView buyView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final CheckBox selectCheckBox;

  /**
   * Stores five of the six looked-up views plus the root; topView is taken as an argument but kept
   * in no field.
   */
  private ActivityGoodsCommentBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView percentText, @NonNull WDPullRefreshRecyclerView recyclerView,
      @NonNull GoodsDetailBuyView buyView, @NonNull LoadingView loadingView,
      @NonNull CheckBox selectCheckBox, @NonNull LinearLayout topView) {
    this.rootLayout = rootLayout;
    this.percentText = percentText;
    this.recyclerView = recyclerView;
    this.buyView = buyView;
    this.loadingView = loadingView;
    this.selectCheckBox = selectCheckBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityGoodsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false attach flag yield a detached tree whose root the caller attaches
    // itself.
    View rootView = inflater.inflate(R.layout.activity_goods_comment, null, false);
    int id;
    // id always holds the ID being tried, so after a break it still names the missing view; e.g. a
    // layout without select_goods_checkbox ends with id equal to R.id.select_goods_checkbox, and
    // top_view is never looked up.
    missingId: {
      id = R.id.comment_goods_percent;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      id = R.id.comment_recycler_view;
      WDPullRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.goods_detail_buy;
      GoodsDetailBuyView buyView = ViewBindings.findChildViewById(rootView, id);
      if (buyView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.select_goods_checkbox;
      CheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      id = R.id.top_view;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top element must be one or this throws
      // ClassCastException.
      return new ActivityGoodsCommentBinding((RelativeLayout) rootView, percentText, recyclerView,
          buyView, loadingView, selectCheckBox, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
