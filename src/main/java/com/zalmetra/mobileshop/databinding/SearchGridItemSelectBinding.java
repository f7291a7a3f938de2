/*
 * Declares the data-binding class for the search_grid_item_select layout. It exposes a background
 * image, a gradient view, a foreground image and a text view as public fields. inflate passes the
 * layout id and the default binding component to ViewDataBinding.inflateInternal. The library
 * returns the generated subclass, which supplies the views through the protected constructor in
 * parameter order.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SquareFixLinearLayout;
import com.zalmetra.component.ui.view.SquareRelativeLayout;
import com.zalmetra.mobileshop.R;

public abstract class SearchGridItemSelectBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView bgImg;

  @NonNull
  public final View gradient;

  @NonNull
  public final NetImageView img;

  @NonNull
  public final TextView text;

  /**
   * The subclass passes slots 1, 2, 6, 3, 5 and 4 of its bindings array in this order, so each
   * parameter type must match the view at its slot.
   */
  protected SearchGridItemSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView bgImg, View gradient, NetImageView img, SquareFixLinearLayout rootView,
      SquareRelativeLayout square, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImg = bgImg;
    this.gradient = gradient;
    this.img = img;
    this.text = text;
  }

  @NonNull
  public static SearchGridItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SearchGridItemSelectBinding>inflateInternal(inflater, R.layout.search_grid_item_select, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
