/*
 * Holds typed references to the cover image and the count, description, duration and title text
 * views of the search_grid_item_video layout, and inflates it. The views are set once in the
 * constructor and kept in final fields for callers to fill in directly.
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

public abstract class SearchGridItemVideoBinding extends ViewDataBinding {
  @NonNull
  public final TextView count;

  @NonNull
  public final NetImageView cover;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView title;

  protected SearchGridItemVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView count, NetImageView cover, TextView desc, TextView duration, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.count = count;
    this.cover = cover;
    this.desc = desc;
    this.duration = duration;
    this.title = title;
  }

  @NonNull
  public static SearchGridItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates through ViewDataBinding.inflateInternal with the default component; attachToRoot
    // decides whether the new tree joins root.
    return ViewDataBinding.<SearchGridItemVideoBinding>inflateInternal(inflater, R.layout.search_grid_item_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
