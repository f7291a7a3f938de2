/*
 * Holds typed references to the views of the check_order_passingly_buy_view layout, so callers
 * skip repeated ID lookups. The static inflate method inflates the layout and may attach it to a
 * parent. It then resolves ten child views by ID in a fixed order and passes them, with the
 * LinearLayout root, to the private constructor. Callers get instances only through inflate and
 * then read the public final fields or getRoot, which never change after construction. If any
 * child is absent, inflate throws rather than returning a partly filled binding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class CheckOrderPassinglyBuyViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree; inflate casts it to LinearLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBtn;

  @NonNull
  public final FrameLayout checkBtnLayout;

  @NonNull
  public final LinearLayout passinglyBuyGoodsChange;

  @NonNull
  public final ImageView passinglyBuyGoodsHelp;

  @NonNull
  public final NetImageView passinglyBuyGoodsImg;

  @NonNull
  public final RelativeLayout passinglyBuyGoodsLayout;

  @NonNull
  public final TextView passinglyBuyGoodsName;

  @NonNull
  public final TextView passinglyBuyGoodsPrice;

  @NonNull
  public final TextView passinglyBuyGoodsPriceSymbol;

  @NonNull
  public final TextView passinglyBuyGoodsTitle;

  /**
   * Only inflate calls this, and only after every argument was found non-null, so each field is
   * set once to a view from the same inflated tree.
   */
  private CheckOrderPassinglyBuyViewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBtn, @NonNull FrameLayout checkBtnLayout,
      @NonNull LinearLayout passinglyBuyGoodsChange, @NonNull ImageView passinglyBuyGoodsHelp,
      @NonNull NetImageView passinglyBuyGoodsImg, @NonNull RelativeLayout passinglyBuyGoodsLayout,
      @NonNull TextView passinglyBuyGoodsName, @NonNull TextView passinglyBuyGoodsPrice,
      @NonNull TextView passinglyBuyGoodsPriceSymbol, @NonNull TextView passinglyBuyGoodsTitle) {
    this.rootView = rootView;
    this.checkBtn = checkBtn;
    this.checkBtnLayout = checkBtnLayout;
    this.passinglyBuyGoodsChange = passinglyBuyGoodsChange;
    this.passinglyBuyGoodsHelp = passinglyBuyGoodsHelp;
    this.passinglyBuyGoodsImg = passinglyBuyGoodsImg;
    this.passinglyBuyGoodsLayout = passinglyBuyGoodsLayout;
    this.passinglyBuyGoodsName = passinglyBuyGoodsName;
    this.passinglyBuyGoodsPrice = passinglyBuyGoodsPrice;
    this.passinglyBuyGoodsPriceSymbol = passinglyBuyGoodsPriceSymbol;
    this.passinglyBuyGoodsTitle = passinglyBuyGoodsTitle;
  }

  /**
   * Returns the LinearLayout given at construction, widened to View to satisfy ViewBinding.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView;
   * with false, parent may be null.
   */
  @NonNull
  public static CheckOrderPassinglyBuyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build the root's layout
    // params from the parent, and it still returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.check_order_passingly_buy_view, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root as the view searched below, whether or not it was added.
      parent.addView(root);
    }
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // Each break leaves the block with id still holding the ID that failed, and the code after the
    // block reports it; reaching the return skips that code.
    missingId: {
      id = R.id.check_btn;
      CheckBox checkBtn = ViewBindings.findChildViewById(root, id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.check_btn_layout;
      FrameLayout checkBtnLayout = ViewBindings.findChildViewById(root, id);
      if (checkBtnLayout == null) {
        break missingId;
      }

      id = R.id.passingly_buy_goods_change;
      LinearLayout passinglyBuyGoodsChange = ViewBindings.findChildViewById(root, id);
      if (passinglyBuyGoodsChange == null) {
        break missingId;
      }

      id = R.id.passingly_buy_goods_help;
      ImageView passinglyBuyGoodsHelp = ViewBindings.findChildViewById(root, id);
      if (passinglyBuyGoodsHelp == null) {
        break missingId;
      }

      id = R.id.passingly_buy_goods_img;
      NetImageView passinglyBuyGoodsImg = ViewBindings.findChildViewById(root, id);
      if (passinglyBuyGoodsImg == null) {
        break missingId;
      }

      id = R.id.passingly_buy_goods_layout;
      RelativeLayout passinglyBuyGoodsLayout = ViewBindings.findChildViewById(root, id);
      if (passinglyBuyGoodsLayout == null) {
        break missingId;
      }

      id = R.id.passingly_buy_goods_name;
      TextView passinglyBuyGoodsName = ViewBindings.findChildViewById(root, id);
      if (passinglyBuyGoodsName == null) {
        break missingId;
      }

      id = R.id.passingly_buy_goods_price;
      TextView passinglyBuyGoodsPrice = ViewBindings.findChildViewById(root, id);
      if (passinglyBuyGoodsPrice == null) {
        break missingId;
      }

      id = R.id.passingly_buy_goods_price_symbol;
      TextView passinglyBuyGoodsPriceSymbol = ViewBindings.findChildViewById(root, id);
      if (passinglyBuyGoodsPriceSymbol == null) {
        break missingId;
      }

      id = R.id.passingly_buy_goods_title;
      TextView passinglyBuyGoodsTitle = ViewBindings.findChildViewById(root, id);
      if (passinglyBuyGoodsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new CheckOrderPassinglyBuyViewBinding((LinearLayout) root, checkBtn,
          checkBtnLayout, passinglyBuyGoodsChange, passinglyBuyGoodsHelp, passinglyBuyGoodsImg,
          passinglyBuyGoodsLayout, passinglyBuyGoodsName, passinglyBuyGoodsPrice,
          passinglyBuyGoodsPriceSymbol, passinglyBuyGoodsTitle);
    }
    // getResourceName yields the full package:type/entry name, so a missing check_btn is reported
    // as something like package:id/check_btn.
    String missingId = root.getResources().getResourceName(id);
    // Lookups run after attachment, so when this throws with attachToParent true, the root has
    // already been added to parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
