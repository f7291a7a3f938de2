/*
 * Inflates a combined layout with a seckill section (title, countdown and goods slider) and a
 * subsidy section (title, subtitle and goods slider), and exposes each part as a public final
 * field. inflate searches eight child IDs in order and stops at the first miss with a
 * NullPointerException naming it; only a full set reaches the private constructor. The slider and
 * countdown fields are custom view classes from other packages, so the layout must declare those
 * exact classes for the lookups to pass their run-time casts.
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

import com.zalmetra.component.ui.view.TimeCountDownView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.widget.SeckillSliderGoodsView;
import com.zalmetra.mobileshop.biz.cardlist.module.widget.SubsidySliderGoodsView;

public final class ModuleSubsidySeckillBinding implements ViewBinding {
  /**
   * Root LinearLayout above both sections; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout seckillGoodsLayout;

  @NonNull
  public final SeckillSliderGoodsView seckillGoodsView;

  @NonNull
  public final TimeCountDownView seckillTimeCountDown;

  @NonNull
  public final TextView seckillTitle;

  @NonNull
  public final LinearLayout subsidyGoodsLayout;

  @NonNull
  public final SubsidySliderGoodsView subsidyGoodsView;

  @NonNull
  public final TextView subsidySubTitle;

  @NonNull
  public final TextView subsidyTitle;

  private ModuleSubsidySeckillBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout seckillGoodsLayout, @NonNull SeckillSliderGoodsView seckillGoodsView,
      @NonNull TimeCountDownView seckillTimeCountDown, @NonNull TextView seckillTitle,
      @NonNull LinearLayout subsidyGoodsLayout, @NonNull SubsidySliderGoodsView subsidyGoodsView,
      @NonNull TextView subsidySubTitle, @NonNull TextView subsidyTitle) {
    this.rootLayout = rootLayout;
    this.seckillGoodsLayout = seckillGoodsLayout;
    this.seckillGoodsView = seckillGoodsView;
    this.seckillTimeCountDown = seckillTimeCountDown;
    this.seckillTitle = seckillTitle;
    this.subsidyGoodsLayout = subsidyGoodsLayout;
    this.subsidyGoodsView = subsidyGoodsView;
    this.subsidySubTitle = subsidySubTitle;
    this.subsidyTitle = subsidyTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ModuleSubsidySeckillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching; attachToParent alone decides whether
    // parent.addView runs.
    View root = inflater.inflate(R.layout.module_subsidy_seckill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child view is looked up in turn; a miss breaks out with its ID.
    int id;
    missingId: {
      id = R.id.seckill_goods_layout;
      LinearLayout seckillGoodsLayout = ViewBindings.findChildViewById(root, id);
      if (seckillGoodsLayout == null) {
        break missingId;
      }

      id = R.id.seckill_goods_view;
      // findChildViewById casts to the assigned type, so a view under seckill_goods_view that is
      // not a SeckillSliderGoodsView throws ClassCastException here instead of the missing-view
      // exception.
      SeckillSliderGoodsView seckillGoodsView = ViewBindings.findChildViewById(root, id);
      if (seckillGoodsView == null) {
        break missingId;
      }

      id = R.id.seckill_time_count_down;
      TimeCountDownView seckillTimeCountDown = ViewBindings.findChildViewById(root, id);
      if (seckillTimeCountDown == null) {
        break missingId;
      }

      id = R.id.seckill_title;
      TextView seckillTitle = ViewBindings.findChildViewById(root, id);
      if (seckillTitle == null) {
        break missingId;
      }

      id = R.id.subsidy_goods_layout;
      LinearLayout subsidyGoodsLayout = ViewBindings.findChildViewById(root, id);
      if (subsidyGoodsLayout == null) {
        break missingId;
      }

      id = R.id.subsidy_goods_view;
      SubsidySliderGoodsView subsidyGoodsView = ViewBindings.findChildViewById(root, id);
      if (subsidyGoodsView == null) {
        break missingId;
      }

      id = R.id.subsidy_sub_title;
      TextView subsidySubTitle = ViewBindings.findChildViewById(root, id);
      if (subsidySubTitle == null) {
        break missingId;
      }

      id = R.id.subsidy_title;
      TextView subsidyTitle = ViewBindings.findChildViewById(root, id);
      if (subsidyTitle == null) {
        break missingId;
      }

      // All eight views were found; the root is cast to LinearLayout and passed with them in
      // constructor order, seckill parts first, then subsidy parts.
      return new ModuleSubsidySeckillBinding((LinearLayout) root, seckillGoodsLayout,
          seckillGoodsView, seckillTimeCountDown, seckillTitle, subsidyGoodsLayout,
          subsidyGoodsView, subsidySubTitle, subsidyTitle);
    }
    // Resolves the failing ID to its resource name for the message; when seckill_title and
    // subsidy_title are both absent, only seckill_title is named, since it is searched first.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
