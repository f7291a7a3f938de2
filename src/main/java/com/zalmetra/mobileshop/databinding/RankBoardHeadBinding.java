/*
 * Binds the three-slot head of a rank board through plain view binding. Each slot (first, second
 * and third) has an image, a layout, name, price and status texts, and two plain Views suffixed
 * Selected and Virgin. inflate builds the layout, adds it to the parent, and hands the root to
 * bind. bind finds every required child by id and either returns a fully populated instance or
 * throws, naming the first id it could not find. Unlike the data-binding classes, this one keeps
 * no bindable state and exposes its root only through getRoot.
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
 * Top three of a rank board, inflated into and attached to the given parent.
 */
public final class RankBoardHeadBinding implements ViewBinding {
  /**
   * Private, so the root is reached only via getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImageView firstGoodsImage;

  @NonNull
  public final LinearLayout firstGoodsLayout;

  @NonNull
  public final TextView firstGoodsName;

  @NonNull
  public final TextView firstGoodsPrice;

  @NonNull
  public final View firstGoodsSelected;

  @NonNull
  public final TextView firstGoodsStatus;

  @NonNull
  public final View firstGoodsVirgin;

  @NonNull
  public final NetImageView secondGoodsImage;

  @NonNull
  public final LinearLayout secondGoodsLayout;

  @NonNull
  public final TextView secondGoodsName;

  @NonNull
  public final TextView secondGoodsPrice;

  @NonNull
  public final View secondGoodsSelected;

  @NonNull
  public final TextView secondGoodsStatus;

  @NonNull
  public final View secondGoodsVirgin;

  @NonNull
  public final NetImageView thirdGoodsImage;

  @NonNull
  public final LinearLayout thirdGoodsLayout;

  @NonNull
  public final TextView thirdGoodsName;

  @NonNull
  public final TextView thirdGoodsPrice;

  @NonNull
  public final View thirdGoodsSelected;

  @NonNull
  public final TextView thirdGoodsStatus;

  @NonNull
  public final View thirdGoodsVirgin;

  /**
   * Private: instances come only from bind, after every child lookup has succeeded, so no field is
   * ever null.
   */
  private RankBoardHeadBinding(@NonNull LinearLayout rootView, @NonNull NetImageView firstGoodsImage, @NonNull LinearLayout firstGoodsLayout, @NonNull TextView firstGoodsName, @NonNull TextView firstGoodsPrice, @NonNull View firstGoodsSelected, @NonNull TextView firstGoodsStatus, @NonNull View firstGoodsVirgin, @NonNull NetImageView secondGoodsImage, @NonNull LinearLayout secondGoodsLayout, @NonNull TextView secondGoodsName, @NonNull TextView secondGoodsPrice, @NonNull View secondGoodsSelected, @NonNull TextView secondGoodsStatus, @NonNull View secondGoodsVirgin, @NonNull NetImageView thirdGoodsImage, @NonNull LinearLayout thirdGoodsLayout, @NonNull TextView thirdGoodsName, @NonNull TextView thirdGoodsPrice, @NonNull View thirdGoodsSelected, @NonNull TextView thirdGoodsStatus, @NonNull View thirdGoodsVirgin) {
    this.rootView = rootView;
    this.firstGoodsImage = firstGoodsImage;
    this.firstGoodsLayout = firstGoodsLayout;
    this.firstGoodsName = firstGoodsName;
    this.firstGoodsPrice = firstGoodsPrice;
    this.firstGoodsSelected = firstGoodsSelected;
    this.firstGoodsStatus = firstGoodsStatus;
    this.firstGoodsVirgin = firstGoodsVirgin;
    this.secondGoodsImage = secondGoodsImage;
    this.secondGoodsLayout = secondGoodsLayout;
    this.secondGoodsName = secondGoodsName;
    this.secondGoodsPrice = secondGoodsPrice;
    this.secondGoodsSelected = secondGoodsSelected;
    this.secondGoodsStatus = secondGoodsStatus;
    this.secondGoodsVirgin = secondGoodsVirgin;
    this.thirdGoodsImage = thirdGoodsImage;
    this.thirdGoodsLayout = thirdGoodsLayout;
    this.thirdGoodsName = thirdGoodsName;
    this.thirdGoodsPrice = thirdGoodsPrice;
    this.thirdGoodsSelected = thirdGoodsSelected;
    this.thirdGoodsStatus = thirdGoodsStatus;
    this.thirdGoodsVirgin = thirdGoodsVirgin;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the view first gets parent's layout params, then adds it
   * explicitly with addView. The view is attached before bind runs, so if a required child is
   * missing, the exception is thrown while the view stays in parent.
   */
  @NonNull
  public static RankBoardHeadBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.rank_board_head, parent, false);
    parent.addView(root);
    return bind(root);
  }

  /**
   * Accepts any view whose layout holds all twenty-one required ids. rootView itself must be a
   * LinearLayout, or the final cast fails with ClassCastException.
   */
  @NonNull
  public static RankBoardHeadBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is assigned before each search, so on a break it
    // names the view that was missing.
    int id;
    // Labeled block: each failed lookup breaks out of it to the error path below, skipping the
    // constructor call. The return at its end is reached only when all lookups succeed.
    missingId: {
      // Lookups run in slot order, first through third, and within each slot in the order image,
      // layout, name, price, selected, status, virgin. The first null stops the search, so if both
      // first_goods_name and second_goods_price are absent, only first_goods_name is reported.
      id = R.id.first_goods_image;
      NetImageView firstGoodsImage = ViewBindings.findChildViewById(rootView, id);
      if (firstGoodsImage == null) {
        break missingId;
      }

      id = R.id.first_goods_layout;
      LinearLayout firstGoodsLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstGoodsLayout == null) {
        break missingId;
      }

      id = R.id.first_goods_name;
      TextView firstGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (firstGoodsName == null) {
        break missingId;
      }

      id = R.id.first_goods_price;
      TextView firstGoodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (firstGoodsPrice == null) {
        break missingId;
      }

      id = R.id.first_goods_selected;
      View firstGoodsSelected = ViewBindings.findChildViewById(rootView, id);
      if (firstGoodsSelected == null) {
        break missingId;
      }

      id = R.id.first_goods_status;
      TextView firstGoodsStatus = ViewBindings.findChildViewById(rootView, id);
      if (firstGoodsStatus == null) {
        break missingId;
      }

      id = R.id.first_goods_virgin;
      View firstGoodsVirgin = ViewBindings.findChildViewById(rootView, id);
      if (firstGoodsVirgin == null) {
        break missingId;
      }

      // The second slot repeats the first slot's seven lookups with second_ ids.
      id = R.id.second_goods_image;
      NetImageView secondGoodsImage = ViewBindings.findChildViewById(rootView, id);
      if (secondGoodsImage == null) {
        break missingId;
      }

      id = R.id.second_goods_layout;
      LinearLayout secondGoodsLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondGoodsLayout == null) {
        break missingId;
      }

      id = R.id.second_goods_name;
      TextView secondGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (secondGoodsName == null) {
        break missingId;
      }

      id = R.id.second_goods_price;
      TextView secondGoodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (secondGoodsPrice == null) {
        break missingId;
      }

      id = R.id.second_goods_selected;
      View secondGoodsSelected = ViewBindings.findChildViewById(rootView, id);
      if (secondGoodsSelected == null) {
        break missingId;
      }

      id = R.id.second_goods_status;
      TextView secondGoodsStatus = ViewBindings.findChildViewById(rootView, id);
      if (secondGoodsStatus == null) {
        break missingId;
      }

      id = R.id.second_goods_virgin;
      View secondGoodsVirgin = ViewBindings.findChildViewById(rootView, id);
      if (secondGoodsVirgin == null) {
        break missingId;
      }

      // The third slot runs the same seven lookups; passing these means all twenty-one views
      // exist.
      id = R.id.third_goods_image;
      NetImageView thirdGoodsImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdGoodsImage == null) {
        break missingId;
      }

      id = R.id.third_goods_layout;
      LinearLayout thirdGoodsLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdGoodsLayout == null) {
        break missingId;
      }

      id = R.id.third_goods_name;
      TextView thirdGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (thirdGoodsName == null) {
        break missingId;
      }

      id = R.id.third_goods_price;
      TextView thirdGoodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (thirdGoodsPrice == null) {
        break missingId;
      }

      id = R.id.third_goods_selected;
      View thirdGoodsSelected = ViewBindings.findChildViewById(rootView, id);
      if (thirdGoodsSelected == null) {
        break missingId;
      }

      id = R.id.third_goods_status;
      TextView thirdGoodsStatus = ViewBindings.findChildViewById(rootView, id);
      if (thirdGoodsStatus == null) {
        break missingId;
      }

      id = R.id.third_goods_virgin;
      View thirdGoodsVirgin = ViewBindings.findChildViewById(rootView, id);
      if (thirdGoodsVirgin == null) {
        break missingId;
      }

      // Reached only with all twenty-one references non-null. They are passed in constructor
      // order, slot by slot.
      return new RankBoardHeadBinding((LinearLayout) rootView, firstGoodsImage, firstGoodsLayout, firstGoodsName, firstGoodsPrice, firstGoodsSelected, firstGoodsStatus, firstGoodsVirgin, secondGoodsImage, secondGoodsLayout, secondGoodsName, secondGoodsPrice, secondGoodsSelected, secondGoodsStatus, secondGoodsVirgin, thirdGoodsImage, thirdGoodsLayout, thirdGoodsName, thirdGoodsPrice, thirdGoodsSelected, thirdGoodsStatus, thirdGoodsVirgin);
    }
    // Turns the integer id into its full resource name in package:type/entry form, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to signal that a required view is absent; callers never get a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
