/*
 * Inflates the module_headline_item layout, whose root is an AnalysisRelativeLayout. It exposes
 * the header views and three numbered image-and-title entries as typed fields. The static inflate
 * method checks nineteen child ids in a fixed order and casts the root; only then does it call the
 * private constructor. The first missing id aborts with an exception carrying that id's resource
 * name. getRoot returns the same root object that the contentRoot field holds.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.WDNetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;

public final class ModuleHeadlineItemBinding implements ViewBinding {
  /**
   * Set to the inflated root, the same instance stored in contentRoot.
   */
  @NonNull
  private final AnalysisRelativeLayout rootView;

  @NonNull
  public final NetImageView imgBg;

  @NonNull
  public final NetImageView itemCornerImage1;

  @NonNull
  public final NetImageView itemCornerImage2;

  @NonNull
  public final NetImageView itemCornerImage3;

  @NonNull
  public final WDNetImageView itemImage1;

  @NonNull
  public final NetImageView itemImage2;

  @NonNull
  public final NetImageView itemImage3;

  @NonNull
  public final TextView itemTitle1;

  @NonNull
  public final TextView itemTitle2;

  @NonNull
  public final TextView itemTitle3;

  @NonNull
  public final NetImageView moreImg;

  /**
   * Taken from the root by a cast, not by id, because findChildViewById only searches below root.
   */
  @NonNull
  public final AnalysisRelativeLayout contentRoot;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleSub;

  @NonNull
  public final TextView tvTag;

  /**
   * Reachable only from inflate, so each argument has already passed its null check. The argument
   * list is long and several neighbours share a type, such as the three NetImageView corner
   * images. The order must therefore match the call in inflate exactly, or views land in the wrong
   * fields without any compile error.
   */
  private ModuleHeadlineItemBinding(@NonNull AnalysisRelativeLayout root,
      @NonNull RelativeLayout contentView, @NonNull NetImageView imgBg,
      @NonNull RelativeLayout item1, @NonNull RelativeLayout item2, @NonNull RelativeLayout item3,
      @NonNull NetImageView itemCornerImage1, @NonNull NetImageView itemCornerImage2,
      @NonNull NetImageView itemCornerImage3, @NonNull WDNetImageView itemImage1,
      @NonNull NetImageView itemImage2, @NonNull NetImageView itemImage3,
      @NonNull TextView itemTitle1, @NonNull TextView itemTitle2, @NonNull TextView itemTitle3,
      @NonNull NetImageView moreImg, @NonNull AnalysisRelativeLayout contentRoot,
      @NonNull TextView title, @NonNull TextView titleSub, @NonNull RelativeLayout topView,
      @NonNull TextView tvTag) {
    this.rootView = root;
    this.imgBg = imgBg;
    this.itemCornerImage1 = itemCornerImage1;
    this.itemCornerImage2 = itemCornerImage2;
    this.itemCornerImage3 = itemCornerImage3;
    this.itemImage1 = itemImage1;
    this.itemImage2 = itemImage2;
    this.itemImage3 = itemImage3;
    this.itemTitle1 = itemTitle1;
    this.itemTitle2 = itemTitle2;
    this.itemTitle3 = itemTitle3;
    this.moreImg = moreImg;
    this.contentRoot = contentRoot;
    this.title = title;
    this.titleSub = titleSub;
    this.tvTag = tvTag;
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, since parent.addView is called
   * directly. Either returns a fully populated binding or throws; it never returns null.
   */
  @NonNull
  public static ModuleHeadlineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.module_headline_item, parent, false);
    // Attachment precedes the checks, so a throw from a missing child leaves the view already
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several are absent: if both
      // contentView and tv_tag are missing, contentView is named because its check runs first.
      id = R.id.contentView;
      RelativeLayout contentView = ViewBindings.findChildViewById(root, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.img_bg;
      NetImageView imgBg = ViewBindings.findChildViewById(root, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.item_1;
      RelativeLayout item1 = ViewBindings.findChildViewById(root, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item_2;
      RelativeLayout item2 = ViewBindings.findChildViewById(root, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item_3;
      RelativeLayout item3 = ViewBindings.findChildViewById(root, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item_corner_image1;
      NetImageView itemCornerImage1 = ViewBindings.findChildViewById(root, id);
      if (itemCornerImage1 == null) {
        break missingId;
      }

      id = R.id.item_corner_image_2;
      NetImageView itemCornerImage2 = ViewBindings.findChildViewById(root, id);
      if (itemCornerImage2 == null) {
        break missingId;
      }

      id = R.id.item_corner_image_3;
      NetImageView itemCornerImage3 = ViewBindings.findChildViewById(root, id);
      if (itemCornerImage3 == null) {
        break missingId;
      }

      // findChildViewById is generic, so the assignment casts the found view; a view with this id
      // that is not a WDNetImageView throws ClassCastException here instead of taking the
      // missing-id path.
      id = R.id.item_image_1;
      WDNetImageView itemImage1 = ViewBindings.findChildViewById(root, id);
      if (itemImage1 == null) {
        break missingId;
      }

      id = R.id.item_image_2;
      NetImageView itemImage2 = ViewBindings.findChildViewById(root, id);
      if (itemImage2 == null) {
        break missingId;
      }

      id = R.id.item_image_3;
      NetImageView itemImage3 = ViewBindings.findChildViewById(root, id);
      if (itemImage3 == null) {
        break missingId;
      }

      id = R.id.item_title_1;
      TextView itemTitle1 = ViewBindings.findChildViewById(root, id);
      if (itemTitle1 == null) {
        break missingId;
      }

      id = R.id.item_title_2;
      TextView itemTitle2 = ViewBindings.findChildViewById(root, id);
      if (itemTitle2 == null) {
        break missingId;
      }

      id = R.id.item_title_3;
      TextView itemTitle3 = ViewBindings.findChildViewById(root, id);
      if (itemTitle3 == null) {
        break missingId;
      }

      id = R.id.more_img;
      NetImageView moreImg = ViewBindings.findChildViewById(root, id);
      if (moreImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not an AnalysisRelativeLayout.
      AnalysisRelativeLayout contentRoot = (AnalysisRelativeLayout) root;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_sub;
      TextView titleSub = ViewBindings.findChildViewById(root, id);
      if (titleSub == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = ViewBindings.findChildViewById(root, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(root, id);
      if (tvTag == null) {
        break missingId;
      }

      // contentRoot fills both the root slot and the contentRoot field.
      return new ModuleHeadlineItemBinding(contentRoot, contentView, imgBg,
          item1, item2, item3, itemCornerImage1, itemCornerImage2, itemCornerImage3, itemImage1,
          itemImage2, itemImage3, itemTitle1, itemTitle2, itemTitle3, moreImg, contentRoot, title,
          titleSub, topView, tvTag);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example ending in id/tv_tag when the last check failed.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
