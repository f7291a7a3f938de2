/*
 * Declares the data-binding class for the search_grid_item_aladin layout and exposes an
 * AnalysisFrameLayout and a NetImageView as public fields. inflate passes the layout id and the
 * default binding component to ViewDataBinding.inflateInternal. The library builds the generated
 * subclass, which supplies both views through the protected constructor.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout;

public abstract class SearchGridItemAladinBinding extends ViewDataBinding {
  @NonNull
  public final AnalysisFrameLayout analysisLayout;

  @NonNull
  public final NetImageView image;

  /**
   * analysisLayout and image are stored in argument order; the subclass reads them from slots 1
   * and 2 of its bindings array.
   */
  protected SearchGridItemAladinBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AnalysisFrameLayout analysisLayout, NetImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.analysisLayout = analysisLayout;
    this.image = image;
  }

  @NonNull
  public static SearchGridItemAladinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SearchGridItemAladinBinding>inflateInternal(inflater, R.layout.search_grid_item_aladin, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
