/*
 * Inflates the module_discount_graph layout and gathers its required child views into one holder
 * whose root is an AnalysisLinearLayout. The static inflate method does all the work. It inflates
 * the layout and attaches it if asked. It then looks up each child by ID in a fixed order and
 * throws at the first one absent, naming that ID. The price bar is an included layout, so it is
 * exposed as its own nested binding rather than as a plain view. Callers read the public final
 * fields once inflate returns, and getRoot hands back the inflated root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;

public final class ModuleDiscountGraphBinding implements ViewBinding {
  /**
   * Same object as rootLayout; kept private and reached only through getRoot.
   */
  @NonNull
  private final AnalysisLinearLayout rootView;

  @NonNull
  public final NetImageView cardBgImg;

  @NonNull
  public final RelativeLayout cardContainer;

  @NonNull
  public final NetImageView goodsIcon;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsTitle;

  /**
   * Nested binding built over the view with ID module_price_container, not that raw view itself.
   */
  @NonNull
  public final ModuleDiscountGeneralBottomBarBinding priceBar;

  /**
   * The inflated root cast to its own type, not a child found by ID.
   */
  @NonNull
  public final AnalysisLinearLayout rootLayout;

  @NonNull
  public final TextView status;

  private ModuleDiscountGraphBinding(@NonNull AnalysisLinearLayout rootView,
      @NonNull NetImageView cardBgImg, @NonNull RelativeLayout cardContainer,
      @NonNull NetImageView goodsIcon, @NonNull NetImageView goodsImage,
      @NonNull TextView goodsName, @NonNull TextView goodsTitle,
      @NonNull FrameLayout leftImgContainer, @NonNull ModuleDiscountGeneralBottomBarBinding priceBar,
      @NonNull RelativeLayout rightContainer, @NonNull AnalysisLinearLayout rootLayout,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.cardBgImg = cardBgImg;
    this.cardContainer = cardContainer;
    this.goodsIcon = goodsIcon;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.goodsTitle = goodsTitle;
    this.priceBar = priceBar;
    this.rootLayout = rootLayout;
    this.status = status;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleDiscountGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; when attachToParent is true, the next line adds it by hand, which
    // needs a non-null parent.
    View rootView = inflater.inflate(R.layout.module_discount_graph, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each required ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // A null lookup leaves this labeled block by break, skipping the return and falling through to
    // the throw below while id still holds the ID that failed.
    missingId: {
      id = R.id.card_bg_img;
      NetImageView cardBgImg = ViewBindings.findChildViewById(rootView, id);
      if (cardBgImg == null) {
        break missingId;
      }

      id = R.id.card_container;
      RelativeLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.goods_icon;
      NetImageView goodsIcon = ViewBindings.findChildViewById(rootView, id);
      if (goodsIcon == null) {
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

      id = R.id.goods_title;
      TextView goodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (goodsTitle == null) {
        break missingId;
      }

      id = R.id.left_img_container;
      FrameLayout leftImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftImgContainer == null) {
        break missingId;
      }

      id = R.id.module_price_container;
      // Fetched as a plain View because it holds an included layout, which the next line wraps in
      // that layout's binding.
      View priceBar = ViewBindings.findChildViewById(rootView, id);
      if (priceBar == null) {
        break missingId;
      }
      ModuleDiscountGeneralBottomBarBinding binding_priceBar = ModuleDiscountGeneralBottomBarBinding.bind(priceBar);

      id = R.id.right_container;
      RelativeLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // The layout's root must be an AnalysisLinearLayout, or this cast throws ClassCastException
      // before the status lookup runs.
      AnalysisLinearLayout rootLayout = (AnalysisLinearLayout) rootView;

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ModuleDiscountGraphBinding((AnalysisLinearLayout) rootView, cardBgImg,
          cardContainer, goodsIcon, goodsImage, goodsName, goodsTitle, leftImgContainer,
          binding_priceBar, rightContainer, rootLayout, status);
    }
    // getResourceName gives the full package:type/entry name, so a missing goods_icon, for
    // example, yields a message ending in id/goods_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
