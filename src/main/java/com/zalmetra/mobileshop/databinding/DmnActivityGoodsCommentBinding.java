/*
 * Inflates dmn_activity_goods_comment and exposes its comment list, percent text, buy view,
 * loading view and checkbox as typed fields. inflate looks up six children in a fixed order. It
 * builds the binding only when all are found, and otherwise throws a NullPointerException naming
 * the first missing id.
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
import com.zalmetra.international.goodsdetail.widget.DmnGoodsDetailBuyView;
import com.zalmetra.mobileshop.R;

public final class DmnActivityGoodsCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Found under R.id.comment_goods_percent, a different name from the field.
   */
  @NonNull
  public final TextView goodsPercent;

  @NonNull
  public final WDPullRefreshRecyclerView commentRecyclerView;

  @NonNull
  public final DmnGoodsDetailBuyView goodsDetailBuy;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final CheckBox selectGoodsCheckbox;

  private DmnActivityGoodsCommentBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView goodsPercent, @NonNull WDPullRefreshRecyclerView commentRecyclerView,
      @NonNull DmnGoodsDetailBuyView goodsDetailBuy, @NonNull LoadingView loadingView,
      @NonNull CheckBox selectGoodsCheckbox, @NonNull LinearLayout topView) {
    this.rootLayout = rootLayout;
    this.goodsPercent = goodsPercent;
    this.commentRecyclerView = commentRecyclerView;
    this.goodsDetailBuy = goodsDetailBuy;
    this.loadingView = loadingView;
    this.selectGoodsCheckbox = selectGoodsCheckbox;
  }

  /**
   * Same object as getRoot, typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DmnActivityGoodsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the hierarchy comes back detached and the caller must attach it.
    View rootView = inflater.inflate(R.layout.dmn_activity_goods_comment, null, false);
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that was missing;
      // with several absent, the earliest in this order is reported.
      id = R.id.comment_goods_percent;
      TextView goodsPercent = ViewBindings.findChildViewById(rootView, id);
      if (goodsPercent == null) {
        break missingId;
      }

      id = R.id.comment_recycler_view;
      WDPullRefreshRecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentRecyclerView == null) {
        break missingId;
      }

      id = R.id.goods_detail_buy;
      DmnGoodsDetailBuyView goodsDetailBuy = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailBuy == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.select_goods_checkbox;
      CheckBox selectGoodsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectGoodsCheckbox == null) {
        break missingId;
      }

      // top_view must be present as well, or inflate throws here.
      id = R.id.top_view;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's top element is a
      // RelativeLayout.
      return new DmnActivityGoodsCommentBinding((RelativeLayout) rootView, goodsPercent,
          commentRecyclerView, goodsDetailBuy, loadingView, selectGoodsCheckbox, topView);
    }
    // getResourceName gives the readable package:id/entry form of the missing id for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
