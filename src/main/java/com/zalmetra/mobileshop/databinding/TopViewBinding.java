/*
 * Declares the abstract data-binding type for the top_view layout, exposing five of its views as
 * final, non-null fields. Subclasses such as TopViewBindingImpl locate the views and pass them up
 * through the protected constructor. The static bind method attaches a binding to an already
 * inflated view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.PriceSortView;

public abstract class TopViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order is fixed and must match the casts in TopViewBindingImpl. Only rootLayout,
   * rightText, backView, bottomLine and titleText are stored in fields.
   */
  protected TopViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView rightText, ImageView backView, View bottomLine,
      PriceSortView sortView, ImageView shareView, ImageView searchView, TextView titleText,
      LinearLayoutCompat titleLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.rightText = rightText;
    this.backView = backView;
    this.bottomLine = bottomLine;
    this.titleText = titleText;
  }

  /**
   * Uses the library's default binding component, and casts the result to TopViewBinding, so the
   * mapped binding must be that type.
   */
  public static TopViewBinding bind(@NonNull View view) {
    return (TopViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.top_view);
  }
}
