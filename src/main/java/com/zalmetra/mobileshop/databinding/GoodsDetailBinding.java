/*
 * Holds typed references to the views of the goods_detail layout and builds them in one inflate
 * call. inflate creates the layout with no parent and looks up each required child by id in a
 * fixed order. It wraps the header child in its own GoodsDetailTitleBinding and passes everything
 * to the private constructor. If any lookup returns null, the method stops at that id and throws a
 * NullPointerException naming its resource, so no binding is returned while a required view is
 * absent.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.BarrageView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailActivityTitleView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailBuyView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailScrollView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailShareBubbleView;

public final class GoodsDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BarrageView barrage;

  @NonNull
  public final GoodsDetailBuyView buy;

  @NonNull
  public final GoodsDetailScrollView content;

  @NonNull
  public final FloatCartUpView floatingView;

  @NonNull
  public final GoodsDetailTitleBinding header;

  @NonNull
  public final FrameLayout similarGoods;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final GoodsDetailShareBubbleView shareBubble;

  @NonNull
  public final TextView vipActDesc;

  @NonNull
  public final ImageView vipClose;

  @NonNull
  public final RelativeLayout vipContainer;

  @NonNull
  public final TextView vipGoAction;

  /**
   * Only inflate calls this, after every lookup has succeeded. It stores references and does no
   * lookups of its own.
   */
  private GoodsDetailBinding(@NonNull RelativeLayout rootView, @NonNull BarrageView barrage,
      @NonNull GoodsDetailBuyView buy, @NonNull GoodsDetailScrollView content,
      @NonNull FloatCartUpView floatingView, @NonNull GoodsDetailTitleBinding header,
      @NonNull FrameLayout similarGoods, @NonNull GoodsDetailActivityTitleView view,
      @NonNull LoadingView loading, @NonNull GoodsDetailShareBubbleView shareBubble,
      @NonNull TextView vipActDesc, @NonNull ImageView vipClose,
      @NonNull RelativeLayout vipContainer, @NonNull TextView vipGoAction) {
    this.rootView = rootView;
    this.barrage = barrage;
    this.buy = buy;
    this.content = content;
    this.floatingView = floatingView;
    this.header = header;
    this.similarGoods = similarGoods;
    this.loading = loading;
    this.shareBubble = shareBubble;
    this.vipActDesc = vipActDesc;
    this.vipClose = vipClose;
    this.vipContainer = vipContainer;
    this.vipGoAction = vipGoAction;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the layout's own root comes back unattached, so
    // the caller must add getRoot to a container.
    View rootView = inflater.inflate(R.layout.goods_detail, null, false);
    // Holds the id of the current lookup; after a break it still names the view that was missing.
    int id;
    // Each break leaves this labeled block and falls through to the throw below; a binding is
    // returned only if the end of the block is reached.
    missingId: {
      id = R.id.goods_detail_barrage;
      // findChildViewById searches the children of rootView for the id. If that id belongs to a
      // view of another type, the typed assignment fails with a ClassCastException.
      BarrageView barrage = ViewBindings.findChildViewById(rootView, id);
      if (barrage == null) {
        break missingId;
      }

      id = R.id.goods_detail_buy;
      GoodsDetailBuyView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.goods_detail_content;
      GoodsDetailScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.goods_detail_floating_view;
      FloatCartUpView floatingView = ViewBindings.findChildViewById(rootView, id);
      if (floatingView == null) {
        break missingId;
      }

      id = R.id.goods_detail_header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is found as a plain View and handed to GoodsDetailTitleBinding.bind, which
      // yields the nested binding stored in the header field.
      GoodsDetailTitleBinding headerBinding = GoodsDetailTitleBinding.bind(header);

      id = R.id.goods_detail_similar_goods;
      FrameLayout similarGoods = ViewBindings.findChildViewById(rootView, id);
      if (similarGoods == null) {
        break missingId;
      }

      // A missing title view still aborts inflate, just like every other lookup in this block.
      id = R.id.goods_detail_title;
      GoodsDetailActivityTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.share_bubble;
      GoodsDetailShareBubbleView shareBubble = ViewBindings.findChildViewById(rootView, id);
      if (shareBubble == null) {
        break missingId;
      }

      id = R.id.vip_act_desc;
      TextView vipActDesc = ViewBindings.findChildViewById(rootView, id);
      if (vipActDesc == null) {
        break missingId;
      }

      id = R.id.vip_close;
      ImageView vipClose = ViewBindings.findChildViewById(rootView, id);
      if (vipClose == null) {
        break missingId;
      }

      id = R.id.vip_container;
      RelativeLayout vipContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipContainer == null) {
        break missingId;
      }

      id = R.id.vip_go_action;
      TextView vipGoAction = ViewBindings.findChildViewById(rootView, id);
      if (vipGoAction == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws a
      // ClassCastException here.
      return new GoodsDetailBinding((RelativeLayout) rootView, barrage, buy, content, floatingView,
          headerBinding, similarGoods, title, loading, shareBubble, vipActDesc, vipClose,
          vipContainer, vipGoAction);
    }
    // Example: if goods_detail_barrage is found but goods_detail_buy is not, id still holds
    // R.id.goods_detail_buy, so the message names that resource. When several views are missing,
    // only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
