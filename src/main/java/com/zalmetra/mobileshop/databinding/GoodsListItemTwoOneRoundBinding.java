/*
 * A view binding, not a data binding, for a rounded goods card. bind looks up the card's twelve
 * child views by id and returns them all, or throws one exception naming the first id it could not
 * find. inflate creates a card from the layout, appends it to a given parent and then binds it. No
 * observable state is kept; the class only holds view references.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * Rounded goods card of a two-up row. Each inflate adds one more card to the parent, so getRoot is the card.
 */
public final class GoodsListItemTwoOneRoundBinding implements ViewBinding {
  /**
   * This field is reached only through getRoot. bind casts the view it is given to LinearLayout,
   * so the layout's top element must be one, or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImageView actIcon;

  @NonNull
  public final TextView discount;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView imageBottomDesc;

  @NonNull
  public final NetImageView imgDescIcon;

  /**
   * newTag is a plain View, so any view class under new_tag passes the lookup.
   */
  @NonNull
  public final View newTag;

  @NonNull
  public final TextView praiseText;

  @NonNull
  public final TextView price;

  @NonNull
  public final NetImageView rightCornerImage;

  @NonNull
  public final TextView saleStatus;

  @NonNull
  public final TextView slogan;

  /**
   * The constructor is private. inflate and bind are the only ways in, and they call it only after
   * every view has been found.
   */
  private GoodsListItemTwoOneRoundBinding(@NonNull LinearLayout rootView, @NonNull NetImageView actIcon, @NonNull TextView discount, @NonNull NetImageView goodsImage, @NonNull TextView goodsName, @NonNull TextView imageBottomDesc, @NonNull NetImageView imgDescIcon, @NonNull View newTag, @NonNull TextView praiseText, @NonNull TextView price, @NonNull NetImageView rightCornerImage, @NonNull TextView saleStatus, @NonNull TextView slogan) {
    this.rootView = rootView;
    this.actIcon = actIcon;
    this.discount = discount;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.imageBottomDesc = imageBottomDesc;
    this.imgDescIcon = imgDescIcon;
    this.newTag = newTag;
    this.praiseText = praiseText;
    this.price = price;
    this.rightCornerImage = rightCornerImage;
    this.saleStatus = saleStatus;
    this.slogan = slogan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsListItemTwoOneRoundBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Inflating with parent but attachToRoot false gives the card parent's layout parameters and
    // returns the card itself rather than parent. bind needs the card.
    View root = inflater.inflate(R.layout.goods_list_item_two_one_round, parent, false);
    // The card is added before bind runs, so a missing id throws after the card is already in
    // parent.
    parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static GoodsListItemTwoOneRoundBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // This is a labeled block: a failed lookup breaks out to the error path below. Reaching the
    // return means every lookup succeeded.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if both
      // goods_name and slogan are absent, the error names goods_name.
      id = R.id.act_icon;
      // The result type of findChildViewById is inferred from the variable. A view of another
      // class under this id therefore fails with ClassCastException, not with the missing-id
      // error.
      NetImageView actIcon = ViewBindings.findChildViewById(rootView, id);
      if (actIcon == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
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

      id = R.id.image_bottom_desc;
      TextView imageBottomDesc = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomDesc == null) {
        break missingId;
      }

      id = R.id.img_desc_icon;
      NetImageView imgDescIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDescIcon == null) {
        break missingId;
      }

      id = R.id.new_tag;
      View newTag = ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.praise_text;
      TextView praiseText = ViewBindings.findChildViewById(rootView, id);
      if (praiseText == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.right_corner_image;
      NetImageView rightCornerImage = ViewBindings.findChildViewById(rootView, id);
      if (rightCornerImage == null) {
        break missingId;
      }

      id = R.id.sale_status;
      TextView saleStatus = ViewBindings.findChildViewById(rootView, id);
      if (saleStatus == null) {
        break missingId;
      }

      id = R.id.slogan;
      TextView slogan = ViewBindings.findChildViewById(rootView, id);
      if (slogan == null) {
        break missingId;
      }

      // The twelve arguments follow the constructor's order.
      return new GoodsListItemTwoOneRoundBinding((LinearLayout) rootView, actIcon, discount, goodsImage, goodsName, imageBottomDesc, imgDescIcon, newTag, praiseText, price, rightCornerImage, saleStatus, slogan);
    }
    // getResourceName turns the numeric id into its full name, in package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown here even though nothing was dereferenced, so a caller
    // handling missing views must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
