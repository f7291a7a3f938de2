/*
 * Binds the check_order_regular_goods_view layout to eight typed child views plus its LinearLayout
 * root. The static inflate method is the only way to build an instance. It inflates the layout,
 * optionally adds it to a parent, and then looks up each child by ID in declaration order. When
 * all eight are found, they go to the private constructor, which stores them in public final
 * fields read directly by callers. The first missing child ends the lookup and raises an exception
 * naming its resource ID.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class CheckOrderRegularGoodsViewBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cycleNum;

  @NonNull
  public final NetImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView periodNum;

  @NonNull
  public final TextView periodNumTitle;

  @NonNull
  public final TextView periodWithPrice;

  @NonNull
  public final TextView pricePrefix;

  @NonNull
  public final TextView regularPrice;

  /**
   * Called only from inflate with views that were all checked for null, so every field refers to a
   * view inside rootView.
   */
  private CheckOrderRegularGoodsViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cycleNum, @NonNull NetImageView goodsImg, @NonNull TextView goodsName,
      @NonNull TextView periodNum, @NonNull TextView periodNumTitle,
      @NonNull TextView periodWithPrice, @NonNull TextView pricePrefix,
      @NonNull TextView regularPrice) {
    this.rootView = rootView;
    this.cycleNum = cycleNum;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.periodNum = periodNum;
    this.periodNumTitle = periodNumTitle;
    this.periodWithPrice = periodWithPrice;
    this.pricePrefix = pricePrefix;
    this.regularPrice = regularPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise the addView call below needs
   * it.
   */
  @NonNull
  public static CheckOrderRegularGoodsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; false keeps
    // the return value the inflated root instead of parent.
    View root = inflater.inflate(R.layout.check_order_regular_goods_view, parent, false);
    if (attachToParent) {
      // The root is added before any lookups, so it stays attached even if a required child turns
      // out to be missing.
      parent.addView(root);
    }
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // A break jumps past the return to the code that reports the current id; for example, if
    // goods_name is absent, id holds R.id.goods_name when the block exits.
    missingId: {
      id = R.id.cycle_num;
      TextView cycleNum = ViewBindings.findChildViewById(root, id);
      if (cycleNum == null) {
        break missingId;
      }

      id = R.id.goods_img;
      NetImageView goodsImg = ViewBindings.findChildViewById(root, id);
      if (goodsImg == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(root, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.period_num;
      TextView periodNum = ViewBindings.findChildViewById(root, id);
      if (periodNum == null) {
        break missingId;
      }

      id = R.id.period_num_title;
      TextView periodNumTitle = ViewBindings.findChildViewById(root, id);
      if (periodNumTitle == null) {
        break missingId;
      }

      id = R.id.period_with_price;
      TextView periodWithPrice = ViewBindings.findChildViewById(root, id);
      if (periodWithPrice == null) {
        break missingId;
      }

      id = R.id.price_prefix;
      TextView pricePrefix = ViewBindings.findChildViewById(root, id);
      if (pricePrefix == null) {
        break missingId;
      }

      id = R.id.regular_price;
      TextView regularPrice = ViewBindings.findChildViewById(root, id);
      if (regularPrice == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout, or this cast throws ClassCastException.
      return new CheckOrderRegularGoodsViewBinding((LinearLayout) root, cycleNum, goodsImg,
          goodsName, periodNum, periodNumTitle, periodWithPrice, pricePrefix, regularPrice);
    }
    // The full resource name, in package:type/entry form, makes the message point at the exact
    // missing view.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
