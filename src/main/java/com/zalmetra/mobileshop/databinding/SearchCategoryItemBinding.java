/*
 * Declares the data-binding class for the search_category_item layout and exposes its text and
 * image views as public fields. inflate hands the layout id and the default binding component to
 * ViewDataBinding.inflateInternal, and the library builds the generated subclass, which passes the
 * found views up through the protected constructor.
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

public abstract class SearchCategoryItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView desc;

  @NonNull
  public final NetImageView img;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the implementation
   * passes zero.
   */
  protected SearchCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView desc, NetImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.img = img;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root before the binding is
   * returned.
   */
  @NonNull
  public static SearchCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SearchCategoryItemBinding>inflateInternal(inflater, R.layout.search_category_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
