/*
 * Binds an already inflated goods card whose root is a DmnGoodsCardV3View, giving typed access to
 * its image and text children. bind looks up thirteen child ids in a fixed order. A missing one
 * ends the labeled block and becomes a NullPointerException naming that id. The root itself is
 * held twice, as the private rootView returned by getRoot and as the public itemView, both the
 * same object.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SquareRelativeLayout;
import com.zalmetra.international.home.card.DmnGoodsCardV3View;
import com.zalmetra.mobileshop.R;

public final class DmnGoodsItemTwoOneV3Binding implements ViewBinding {
  @NonNull
  private final DmnGoodsCardV3View rootView;

  @NonNull
  public final TextView actAppraise;

  @NonNull
  public final NetImageView activityImage;

  @NonNull
  public final ImageView addCartSmall;

  @NonNull
  public final TextView feeType;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final NetImageView image;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceSymbol;

  /**
   * Same object as rootView and getRoot, taken by casting the root instead of by an id lookup.
   */
  @NonNull
  public final DmnGoodsCardV3View itemView;

  @NonNull
  public final TextView slogon;

  @NonNull
  public final NetImageView type;

  @NonNull
  public final TextView warnDesc;

  private DmnGoodsItemTwoOneV3Binding(@NonNull DmnGoodsCardV3View rootView,
      @NonNull TextView actAppraise, @NonNull NetImageView activityImage,
      @NonNull ImageView addCartSmall, @NonNull TextView feeType,
      @NonNull SquareRelativeLayout goodsItemImageContainer, @NonNull TextView goodsName,
      @NonNull NetImageView image, @NonNull LinearLayout infoContainer, @NonNull TextView price,
      @NonNull TextView priceSymbol, @NonNull DmnGoodsCardV3View itemView, @NonNull TextView slogon,
      @NonNull NetImageView type, @NonNull TextView warnDesc) {
    this.rootView = rootView;
    this.actAppraise = actAppraise;
    this.activityImage = activityImage;
    this.addCartSmall = addCartSmall;
    this.feeType = feeType;
    this.goodsName = goodsName;
    this.image = image;
    this.price = price;
    this.priceSymbol = priceSymbol;
    this.itemView = itemView;
    this.slogon = slogon;
    this.type = type;
    this.warnDesc = warnDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Needs a view whose descendants carry all thirteen ids; the root is only cast, never searched
   * for an id of its own.
   */
  @NonNull
  public static DmnGoodsItemTwoOneV3Binding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first missing child view.
    missingId: {
      // Each id is assigned before its lookup, so after a break it names the child not found; if
      // several are absent the first in this order is reported, e.g. fee_type before price.
      id = R.id.act_appraise;
      TextView actAppraise = ViewBindings.findChildViewById(rootView, id);
      if (actAppraise == null) {
        break missingId;
      }

      id = R.id.activity_image;
      NetImageView activityImage = ViewBindings.findChildViewById(rootView, id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.add_cart_small;
      ImageView addCartSmall = ViewBindings.findChildViewById(rootView, id);
      if (addCartSmall == null) {
        break missingId;
      }

      id = R.id.fee_type;
      TextView feeType = ViewBindings.findChildViewById(rootView, id);
      if (feeType == null) {
        break missingId;
      }

      // The image container and info_container are required as well; bind throws if either is
      // absent.
      id = R.id.goods_item_image_container;
      SquareRelativeLayout goodsItemImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (goodsItemImageContainer == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.image;
      NetImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_symbol;
      TextView priceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (priceSymbol == null) {
        break missingId;
      }

      // The cast sits after the price_symbol check, so a wrong root type surfaces as
      // ClassCastException only once the first ten lookups have succeeded; the later lookups still
      // search the same rootView.
      DmnGoodsCardV3View itemView = (DmnGoodsCardV3View) rootView;

      id = R.id.slogon;
      TextView slogon = ViewBindings.findChildViewById(rootView, id);
      if (slogon == null) {
        break missingId;
      }

      id = R.id.type;
      NetImageView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.warn_desc;
      TextView warnDesc = ViewBindings.findChildViewById(rootView, id);
      if (warnDesc == null) {
        break missingId;
      }

      // This cast repeats the one made for itemView, so both arguments refer to the single root
      // object.
      return new DmnGoodsItemTwoOneV3Binding((DmnGoodsCardV3View) rootView, actAppraise,
          activityImage, addCartSmall, feeType, goodsItemImageContainer, goodsName, image,
          infoContainer, price, priceSymbol, itemView, slogon, type, warnDesc);
    }
    // getResourceName yields the package:id/entry name of the missing id used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
