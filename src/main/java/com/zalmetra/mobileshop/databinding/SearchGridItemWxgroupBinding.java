/*
 * Holds references to an analysis frame layout and an image view of the search_grid_item_wxgroup
 * layout, and inflates it. Both references come in through the constructor and stay in final
 * fields.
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

public abstract class SearchGridItemWxgroupBinding extends ViewDataBinding {
  @NonNull
  public final AnalysisFrameLayout analysisLayout;

  @NonNull
  public final NetImageView img;

  protected SearchGridItemWxgroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AnalysisFrameLayout analysisLayout, NetImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.analysisLayout = analysisLayout;
    this.img = img;
  }

  @NonNull
  public static SearchGridItemWxgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses inflateInternal with the default component; attachToRoot controls whether the tree is
    // added to root.
    return ViewDataBinding.<SearchGridItemWxgroupBinding>inflateInternal(inflater, R.layout.search_grid_item_wxgroup, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
