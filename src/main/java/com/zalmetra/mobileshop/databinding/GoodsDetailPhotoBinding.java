/*
 * Binds an already inflated GoodsDetailPhotoView rather than inflating one. bind looks up ten
 * children by id, from the photo pager through the tuan views to the indicator and refresh layout,
 * then casts the given root to GoodsDetailPhotoView and builds the binding. The constructor keeps
 * the root plus nine of the views as final fields, and getRoot returns that root. A missing id
 * ends bind with an exception naming the view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.indicator.CuteIndicator;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPhotoView;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;

public final class GoodsDetailPhotoBinding implements ViewBinding {
  /**
   * The bound root, held with its concrete type; getRoot exposes it only as a View.
   */
  @NonNull
  private final GoodsDetailPhotoView photoView;

  @NonNull
  public final ViewPager photoPager;

  @NonNull
  public final CuteIndicator photoIndicator;

  @NonNull
  public final HorizontalRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout tuanLayout;

  @NonNull
  public final RelativeLayout tuanLeft;

  @NonNull
  public final TextView tuanPersonCount;

  @NonNull
  public final TextView tuanPrice;

  @NonNull
  public final FrameLayout tuanRight;

  @NonNull
  public final TextView tuanStart;

  private GoodsDetailPhotoBinding(@NonNull GoodsDetailPhotoView photoView,
      @NonNull ViewPager photoPager, @NonNull LinearLayout tuanLayout,
      @NonNull RelativeLayout tuanLeft, @NonNull TextView tuanPersonCount,
      @NonNull TextView tuanPrice, @NonNull TextView tuanPricePrefix,
      @NonNull FrameLayout tuanRight, @NonNull TextView tuanStart,
      @NonNull CuteIndicator photoIndicator, @NonNull HorizontalRefreshLayout refreshLayout) {
    this.photoView = photoView;
    this.photoPager = photoPager;
    this.tuanLayout = tuanLayout;
    this.tuanLeft = tuanLeft;
    this.tuanPersonCount = tuanPersonCount;
    this.tuanPrice = tuanPrice;
    this.tuanRight = tuanRight;
    this.tuanStart = tuanStart;
    this.photoIndicator = photoIndicator;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return photoView;
  }

  /**
   * rootView must be a GoodsDetailPhotoView that contains every id below; bind neither inflates
   * nor attaches anything, so the caller decides where the view lives.
   */
  @NonNull
  public static GoodsDetailPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still set to the view just searched for;
    // for example, a layout without goods_detail_tuan_price fails after four successful lookups,
    // with id equal to R.id.goods_detail_tuan_price.
    missingId:
    {
      id = R.id.goods_detail_photo_pager;
      ViewPager photoPager = ViewBindings.findChildViewById(rootView, id);
      if (photoPager == null) {
        break missingId;
      }

      id = R.id.goods_detail_tuan_layout;
      LinearLayout tuanLayout = ViewBindings.findChildViewById(rootView, id);
      if (tuanLayout == null) {
        break missingId;
      }

      id = R.id.goods_detail_tuan_left;
      RelativeLayout tuanLeft = ViewBindings.findChildViewById(rootView, id);
      if (tuanLeft == null) {
        break missingId;
      }

      id = R.id.goods_detail_tuan_person_count;
      TextView tuanPersonCount = ViewBindings.findChildViewById(rootView, id);
      if (tuanPersonCount == null) {
        break missingId;
      }

      id = R.id.goods_detail_tuan_price;
      TextView tuanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tuanPrice == null) {
        break missingId;
      }

      id = R.id.goods_detail_tuan_price_prefix;
      TextView tuanPricePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tuanPricePrefix == null) {
        break missingId;
      }

      id = R.id.goods_detail_tuan_right;
      FrameLayout tuanRight = ViewBindings.findChildViewById(rootView, id);
      if (tuanRight == null) {
        break missingId;
      }

      id = R.id.goods_detail_tuan_start;
      TextView tuanStart = ViewBindings.findChildViewById(rootView, id);
      if (tuanStart == null) {
        break missingId;
      }

      // The indicator and refresh layout are looked up last, so a root missing both is reported
      // under indicator only.
      id = R.id.indicator;
      CuteIndicator photoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (photoIndicator == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      HorizontalRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast runs only after all ten ids were found, so a root of the wrong type that has a
      // full set of children raises ClassCastException here instead of the missing-id error.
      return new GoodsDetailPhotoBinding((GoodsDetailPhotoView) rootView, photoPager, tuanLayout,
          tuanLeft, tuanPersonCount, tuanPrice, tuanPricePrefix, tuanRight, tuanStart,
          photoIndicator, refreshLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and the
    // NullPointerException below is the failure path for any missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
