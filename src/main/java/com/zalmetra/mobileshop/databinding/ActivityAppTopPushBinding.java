/*
 * Binds the activity_app_top_push layout, whose root element is an AnalysisRelativeLayout. inflate
 * checks five child IDs in order and throws with the resource name of the first one not found;
 * otherwise it passes the views to the constructor. The root is exposed twice, as rootLayout and
 * as pushLayout, so both fields refer to one object.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;

public final class ActivityAppTopPushBinding implements ViewBinding {
  @NonNull
  private final AnalysisRelativeLayout rootLayout;

  /**
   * Bound from the ID close.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Bound from the ID goods_desc.
   */
  @NonNull
  public final TextView goodsDescription;

  /**
   * Bound from the ID goods_img.
   */
  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsTitle;

  /**
   * Same object as rootLayout; no child lookup produces it.
   */
  @NonNull
  public final AnalysisRelativeLayout pushLayout;

  private ActivityAppTopPushBinding(@NonNull AnalysisRelativeLayout rootLayout,
      @NonNull ImageView closeButton, @NonNull TextView goodsDescription,
      @NonNull NetImageView goodsImage, @NonNull TextView goodsTitle,
      @NonNull FrameLayout imgRoot, @NonNull AnalysisRelativeLayout pushLayout) {
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.goodsDescription = goodsDescription;
    this.goodsImage = goodsImage;
    this.goodsTitle = goodsTitle;
    this.pushLayout = pushLayout;
  }

  @NonNull
  public AnalysisRelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAppTopPushBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_app_top_push, null, false);
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(root, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.goods_desc;
      TextView goodsDesc = ViewBindings.findChildViewById(root, id);
      if (goodsDesc == null) {
        break missingId;
      }

      id = R.id.goods_img;
      NetImageView goodsImg = ViewBindings.findChildViewById(root, id);
      if (goodsImg == null) {
        break missingId;
      }

      id = R.id.goods_title;
      TextView goodsTitle = ViewBindings.findChildViewById(root, id);
      if (goodsTitle == null) {
        break missingId;
      }

      // img_root must exist, or inflate throws and names it.
      id = R.id.img_root;
      FrameLayout imgRoot = ViewBindings.findChildViewById(root, id);
      if (imgRoot == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by a lookup under it. Like the cast below, it
      // throws ClassCastException if the layout root has a different type.
      AnalysisRelativeLayout pushLayout = (AnalysisRelativeLayout) root;

      return new ActivityAppTopPushBinding((AnalysisRelativeLayout) root, close, goodsDesc,
          goodsImg, goodsTitle, imgRoot, pushLayout);
    }
    // Example: if goods_title is absent, the three lookups before it matched, id equals
    // R.id.goods_title, and the message ends with that resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
