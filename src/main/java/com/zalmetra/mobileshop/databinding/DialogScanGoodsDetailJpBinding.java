/*
 * Binds the dialog_scan_goods_detail_jp layout by plain view lookup, without data binding. inflate
 * inflates the layout with no parent, finds eight required children by id in a fixed order, and
 * builds the binding around the RelativeLayout root. The first child that is not found aborts the
 * whole call with a NullPointerException naming that id. Six of the found views are kept as public
 * final fields next to the private root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class DialogScanGoodsDetailJpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView finalPrice;

  @NonNull
  public final TextView goGoodsDetail;

  @NonNull
  public final NetImageView goodsImg;

  @NonNull
  public final TextView jpyPrice;

  @NonNull
  public final TextView scanName;

  private DialogScanGoodsDetailJpBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull TextView finalPrice, @NonNull TextView finalPriceAfter,
      @NonNull TextView finalPriceFront, @NonNull TextView goGoodsDetail,
      @NonNull NetImageView goodsImg, @NonNull TextView jpyPrice, @NonNull TextView scanName) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.finalPrice = finalPrice;
    this.goGoodsDetail = goGoodsDetail;
    this.goodsImg = goodsImg;
    this.jpyPrice = jpyPrice;
    this.scanName = scanName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanGoodsDetailJpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the root is returned detached from any view tree.
    View view = inflater.inflate(R.layout.dialog_scan_goods_detail_jp, null, false);
    int id;
    // Each step assigns id before its lookup, so when a break leaves this block, id still names
    // the view that was missing.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(view, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.final_price;
      TextView finalPrice = ViewBindings.findChildViewById(view, id);
      if (finalPrice == null) {
        break missingId;
      }

      id = R.id.final_price_after;
      TextView finalPriceAfter = ViewBindings.findChildViewById(view, id);
      if (finalPriceAfter == null) {
        break missingId;
      }

      id = R.id.final_price_front;
      TextView finalPriceFront = ViewBindings.findChildViewById(view, id);
      if (finalPriceFront == null) {
        break missingId;
      }

      id = R.id.go_goods_detail;
      TextView goGoodsDetail = ViewBindings.findChildViewById(view, id);
      if (goGoodsDetail == null) {
        break missingId;
      }

      id = R.id.goods_img;
      NetImageView goodsImg = ViewBindings.findChildViewById(view, id);
      if (goodsImg == null) {
        break missingId;
      }

      id = R.id.jpy_price;
      TextView jpyPrice = ViewBindings.findChildViewById(view, id);
      if (jpyPrice == null) {
        break missingId;
      }

      id = R.id.scanName;
      TextView scanName = ViewBindings.findChildViewById(view, id);
      if (scanName == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout requires the layout's top view to be one; any other
      // type throws ClassCastException here.
      return new DialogScanGoodsDetailJpBinding((RelativeLayout) view, cancel, finalPrice,
          finalPriceAfter, finalPriceFront, goGoodsDetail, goodsImg, jpyPrice, scanName);
    }
    // Example: if every view up to jpy_price is found but jpy_price is not, id is R.id.jpy_price,
    // and getResourceName gives its full package:type/name form for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
