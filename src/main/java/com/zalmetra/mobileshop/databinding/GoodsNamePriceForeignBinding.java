/*
 * Binds an already-inflated DmnGoodsNamePriceView to typed references for its name, price and
 * store-status views. The static bind method looks up ten child ids in a fixed order, stops at the
 * first one that is absent, and turns that id into a resource name for the exception message. When
 * all ten are found it casts the root and passes everything to the private constructor, which
 * keeps the root for getRoot and exposes the text views and the store-status container as public
 * final fields. Callers supply a view that is already inflated; this class does no inflating of
 * its own.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.international.goodsdetail.widget.DmnGoodsNamePriceView;
import com.zalmetra.mobileshop.R;

public final class GoodsNamePriceForeignBinding implements ViewBinding {
  /**
   * Held as the custom view type, but handed out only through getRoot as a plain View.
   */
  @NonNull
  private final DmnGoodsNamePriceView rootView;

  @NonNull
  public final TextView feeType;

  @NonNull
  public final TextView goodsFinalPrice;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsSlogon;

  @NonNull
  public final LinearLayout goodsStoreStatusContainer;

  @NonNull
  public final TextView pricePrefix;

  /**
   * Only stores references; every lookup and null check happens in bind, so none of these
   * arguments are null when it runs.
   */
  private GoodsNamePriceForeignBinding(@NonNull DmnGoodsNamePriceView rootView,
      @NonNull TextView feeType, @NonNull TextView goodsFinalPrice, @NonNull TextView goodsName,
      @NonNull TextView goodsSlogon, @NonNull ImageView goodsStoreAlarm,
      @NonNull TextView goodsStoreStatus, @NonNull LinearLayout goodsStoreStatusContainer,
      @NonNull RelativeLayout normalContainer, @NonNull LinearLayout normalPriceContainer,
      @NonNull TextView pricePrefix) {
    this.rootView = rootView;
    this.feeType = feeType;
    this.goodsFinalPrice = goodsFinalPrice;
    this.goodsName = goodsName;
    this.goodsSlogon = goodsSlogon;
    this.goodsStoreStatusContainer = goodsStoreStatusContainer;
    this.pricePrefix = pricePrefix;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsNamePriceForeignBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below instead of
    // reaching the return.
    missingId: {
      id = R.id.fee_type;
      TextView feeType = ViewBindings.findChildViewById(rootView, R.id.fee_type);
      if (feeType == null) {
        break missingId;
      }

      id = R.id.goods_final_price;
      TextView goodsFinalPrice = ViewBindings.findChildViewById(rootView, R.id.goods_final_price);
      if (goodsFinalPrice == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, R.id.goods_name);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_slogon;
      TextView goodsSlogon = ViewBindings.findChildViewById(rootView, R.id.goods_slogon);
      if (goodsSlogon == null) {
        break missingId;
      }

      id = R.id.goods_store_alarm;
      ImageView goodsStoreAlarm = ViewBindings.findChildViewById(rootView, R.id.goods_store_alarm);
      if (goodsStoreAlarm == null) {
        break missingId;
      }

      id = R.id.goods_store_status;
      TextView goodsStoreStatus = ViewBindings.findChildViewById(rootView, R.id.goods_store_status);
      if (goodsStoreStatus == null) {
        break missingId;
      }

      id = R.id.goods_store_status_container;
      LinearLayout goodsStoreStatusContainer = ViewBindings.findChildViewById(rootView,
          R.id.goods_store_status_container);
      if (goodsStoreStatusContainer == null) {
        break missingId;
      }

      id = R.id.normal_container;
      RelativeLayout normalContainer = ViewBindings.findChildViewById(rootView, R.id.normal_container);
      if (normalContainer == null) {
        break missingId;
      }

      id = R.id.normal_price_container;
      LinearLayout normalPriceContainer = ViewBindings.findChildViewById(rootView,
          R.id.normal_price_container);
      if (normalPriceContainer == null) {
        break missingId;
      }

      id = R.id.price_prefix;
      TextView pricePrefix = ViewBindings.findChildViewById(rootView, R.id.price_prefix);
      if (pricePrefix == null) {
        break missingId;
      }

      // The cast succeeds only if the passed root is a DmnGoodsNamePriceView; any other view type
      // fails here with ClassCastException, after all ten lookups have passed.
      return new GoodsNamePriceForeignBinding((DmnGoodsNamePriceView) rootView,
          feeType,
          goodsFinalPrice,
          goodsName,
          goodsSlogon,
          goodsStoreAlarm,
          goodsStoreStatus,
          goodsStoreStatusContainer,
          normalContainer,
          normalPriceContainer,
          pricePrefix);
    }
    // Example: if fee_type and goods_final_price exist but goods_name does not, id still holds
    // R.id.goods_name, so the message names goods_name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
