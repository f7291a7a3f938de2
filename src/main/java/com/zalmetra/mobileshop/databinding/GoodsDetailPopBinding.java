/*
 * Binds the goods_detail_pop layout. inflate builds the view tree without a parent, looks up five
 * required children by ID in a fixed order, and passes them with the LinearLayout root to the
 * private constructor. If any lookup returns null, control leaves the labeled block early and a
 * NullPointerException names the first missing ID. All public fields are final and set once, so a
 * binding always reflects the tree it was inflated with.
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

import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailScrollView;

public final class GoodsDetailPopBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final GoodsDetailScrollView contentScroll;

  @NonNull
  public final FloatCartUpView floatingCart;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView titleView;

  private GoodsDetailPopBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull GoodsDetailScrollView contentScroll, @NonNull FloatCartUpView floatingCart,
      @NonNull LoadingView loadingView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentScroll = contentScroll;
    this.floatingCart = floatingCart;
    this.loadingView = loadingView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailPopBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root gets no layout params from a parent, and
    // the caller must attach it.
    View rootView = inflater.inflate(R.layout.goods_detail_pop, null, false);
    // Holds the ID being checked, so each break leaves it at the view that was not found. For
    // example, if close is present but goods_detail_content is absent, the message reports
    // goods_detail_content.
    int id;
    missingId: {
      id = R.id.close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.close);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.goods_detail_content;
      GoodsDetailScrollView contentScroll = ViewBindings.findChildViewById(rootView, R.id.goods_detail_content);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.goods_detail_floating_view;
      FloatCartUpView floatingCart = ViewBindings.findChildViewById(rootView, R.id.goods_detail_floating_view);
      if (floatingCart == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.title);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new GoodsDetailPopBinding((LinearLayout) rootView, closeButton, contentScroll,
          floatingCart, loadingView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
