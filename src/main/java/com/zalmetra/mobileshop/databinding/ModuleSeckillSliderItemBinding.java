/*
 * Inflates the slider item layout and holds typed references to its two goods slots, each made of
 * an image, a price text and a container. The static inflate method inflates the layout, attaches
 * it to the parent if asked, then looks up six child views by ID. Only when all six are found does
 * it call the private constructor, so every public field is set once and is non-null in any
 * instance that exists. A missing view ends inflation with a NullPointerException that names that
 * view's resource.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class ModuleSeckillSliderItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot and getRootLayout both return this same object.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final NetImageView goodsImgLeft;

  @NonNull
  public final NetImageView goodsImgRight;

  @NonNull
  public final RelativeLayout goodsLeft;

  @NonNull
  public final TextView goodsPriceLeft;

  @NonNull
  public final TextView goodsPriceRight;

  @NonNull
  public final RelativeLayout goodsRight;

  private ModuleSeckillSliderItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull NetImageView goodsImgLeft, @NonNull NetImageView goodsImgRight,
      @NonNull RelativeLayout goodsLeft, @NonNull TextView goodsPriceLeft,
      @NonNull TextView goodsPriceRight, @NonNull RelativeLayout goodsRight) {
    this.rootLayout = rootLayout;
    this.goodsImgLeft = goodsImgLeft;
    this.goodsImgRight = goodsImgRight;
    this.goodsLeft = goodsLeft;
    this.goodsPriceLeft = goodsPriceLeft;
    this.goodsPriceRight = goodsPriceRight;
    this.goodsRight = goodsRight;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ModuleSeckillSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // adding the view; the view is added below only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.module_seckill_slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child view is looked up in turn; a miss breaks out with its ID.
    int id;
    missingId: {
      id = R.id.goods_img_left;
      NetImageView goodsImgLeft = ViewBindings.findChildViewById(root, id);
      if (goodsImgLeft == null) {
        break missingId;
      }

      id = R.id.goods_img_right;
      NetImageView goodsImgRight = ViewBindings.findChildViewById(root, id);
      if (goodsImgRight == null) {
        break missingId;
      }

      id = R.id.goods_left;
      RelativeLayout goodsLeft = ViewBindings.findChildViewById(root, id);
      if (goodsLeft == null) {
        break missingId;
      }

      id = R.id.goods_price_left;
      TextView goodsPriceLeft = ViewBindings.findChildViewById(root, id);
      if (goodsPriceLeft == null) {
        break missingId;
      }

      id = R.id.goods_price_right;
      TextView goodsPriceRight = ViewBindings.findChildViewById(root, id);
      if (goodsPriceRight == null) {
        break missingId;
      }

      id = R.id.goods_right;
      RelativeLayout goodsRight = ViewBindings.findChildViewById(root, id);
      if (goodsRight == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout, or this cast throws ClassCastException.
      return new ModuleSeckillSliderItemBinding((LinearLayout) root, goodsImgLeft, goodsImgRight,
          goodsLeft, goodsPriceLeft, goodsPriceRight, goodsRight);
    }
    // id still holds the ID of the lookup that failed, because each step assigns it before
    // searching; if goods_price_left and goods_right were both absent, the message would name only
    // goods_price_left.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
