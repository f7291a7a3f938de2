/*
 * Binds the dialog_change_goods_house layout. inflate inflates it unattached and resolves each
 * required child by id, then either returns a binding holding them or throws naming the first id
 * it could not find. Besides standard widgets, it looks up a NetImageView and a
 * GoodsChangeHouseView imported from other packages. It exposes the root twice: through getRoot
 * and through the public rootLayoutAlias field.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsChangeHouseView;

public final class DialogChangeGoodsHouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView btnOk;

  /**
   * Typed as the custom GoodsChangeHouseView, so the view under change_house_view in the layout
   * must be that class or a subclass, or the assignment in inflate fails.
   */
  @NonNull
  public final GoodsChangeHouseView changeHouseView;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final TextView goodsPricePrefix;

  @NonNull
  public final ScrollView houseViewContainer;

  @NonNull
  public final ImageView icClose;

  /**
   * This is the same LinearLayout object as the private root, since inflate passes the cast root
   * for both arguments.
   */
  @NonNull
  public final LinearLayout rootLayoutAlias;

  private DialogChangeGoodsHouseBinding(@NonNull LinearLayout rootLayout, @NonNull TextView btnOk,
      @NonNull GoodsChangeHouseView changeHouseView, @NonNull NetImageView goodsImage,
      @NonNull TextView goodsName, @NonNull TextView goodsPrice, @NonNull TextView goodsPricePrefix,
      @NonNull ScrollView houseViewContainer, @NonNull ImageView icClose,
      @NonNull LinearLayout rootLayoutAlias) {
    this.rootLayout = rootLayout;
    this.btnOk = btnOk;
    this.changeHouseView = changeHouseView;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.goodsPrice = goodsPrice;
    this.goodsPricePrefix = goodsPricePrefix;
    this.houseViewContainer = houseViewContainer;
    this.icClose = icClose;
    this.rootLayoutAlias = rootLayoutAlias;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogChangeGoodsHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the root itself, not yet in any hierarchy,
    // with its layout_ attributes left unapplied.
    View rootView = inflater.inflate(R.layout.dialog_change_goods_house, null, false);
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks to the throw with id still set to the view being sought. For example,
    // a missing goods_price leaves id at R.id.goods_price and skips every check after it.
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.change_house_view;
      GoodsChangeHouseView changeHouseView = ViewBindings.findChildViewById(rootView, id);
      if (changeHouseView == null) {
        break missingId;
      }

      id = R.id.goods_image;
      NetImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_price;
      TextView goodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.goods_price_prefix;
      TextView goodsPricePrefix = ViewBindings.findChildViewById(rootView, id);
      if (goodsPricePrefix == null) {
        break missingId;
      }

      id = R.id.house_view_container;
      ScrollView houseViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseViewContainer == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      // The root is obtained by casting rootView directly, because findChildViewById searches only
      // beneath rootView and never returns rootView itself.
      LinearLayout rootLayoutAlias = (LinearLayout) rootView;

      return new DialogChangeGoodsHouseBinding((LinearLayout) rootView, btnOk, changeHouseView,
          goodsImage, goodsName, goodsPrice, goodsPricePrefix, houseViewContainer, icClose,
          rootLayoutAlias);
    }
    // The message carries the full resource name, such as one ending in id/goods_price, rather
    // than the bare numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
