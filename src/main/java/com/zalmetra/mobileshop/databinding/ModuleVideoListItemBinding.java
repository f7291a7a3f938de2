/*
 * Abstract data-binding holder for the video list item layout. It exposes the container and cover
 * views as public fields and keeps the bound VideoInfo in a protected field that a subclass
 * applies through setVideoInfo. The static inflate builds the layout and returns the concrete
 * binding that the data-binding runtime maps to it.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

public abstract class ModuleVideoListItemBinding extends ViewDataBinding {
  @NonNull
  public final AnalysisLinearLayout container;

  @NonNull
  public final NetImageView cover;

  /**
   * Holds the last value passed to setVideoInfo and is null until then. The subclass reads it at
   * its next binding pass.
   */
  @Bindable
  protected VideoInfo videoInfo;

  protected ModuleVideoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AnalysisLinearLayout container, NetImageView cover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.cover = cover;
  }

  public abstract void setVideoInfo(@Nullable VideoInfo videoInfo);

  /**
   * Inflates module_video_list_item with the default binding component. Passing a root lets the
   * layout's parameters resolve against that parent even when attachToRoot is false.
   */
  @NonNull
  public static ModuleVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ModuleVideoListItemBinding>inflateInternal(inflater, R.layout.module_video_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
