/*
 * Declares the data-binding class for the search_grid_item_diary layout and exposes a cover image
 * and a description text view as public fields. inflate passes the layout id and the default
 * binding component to ViewDataBinding.inflateInternal. The library returns the generated
 * subclass, which supplies the views through the protected constructor.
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
import com.zalmetra.mobileshop.R;

public abstract class SearchGridItemDiaryBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView cover;

  @NonNull
  public final TextView desc;

  /**
   * The subclass passes the views from slots 1, 2 and 3 of its bindings array in this parameter
   * order.
   */
  protected SearchGridItemDiaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView cover, TextView desc, TextView placeHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.desc = desc;
  }

  @NonNull
  public static SearchGridItemDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SearchGridItemDiaryBinding>inflateInternal(inflater, R.layout.search_grid_item_diary, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
