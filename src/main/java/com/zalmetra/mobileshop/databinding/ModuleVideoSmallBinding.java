/*
 * Abstract data-binding holder for the small video layout. It exposes the cover image and the
 * play-count, duration and title text views, and holds the bound VideoInfo for a subclass to apply
 * through setVideoInfo. The static inflate builds module_video_small and returns the binding that
 * the data-binding runtime maps to that layout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

public abstract class ModuleVideoSmallBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView cover;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView playCountView;

  @NonNull
  public final TextView titleView;

  /**
   * Holds the value last passed to setVideoInfo and is null until then.
   */
  @Bindable
  protected VideoInfo videoInfo;

  /**
   * The parameter order here (cover, play count, duration, title) differs from the field order.
   * The subclass must pass its mapped views in exactly this order.
   */
  protected ModuleVideoSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView cover, TextView playCountView, TextView durationView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.playCountView = playCountView;
    this.durationView = durationView;
    this.titleView = titleView;
  }

  public abstract void setVideoInfo(@Nullable VideoInfo videoInfo);

  /**
   * Inflates with the default binding component. A non-null root supplies the layout parameters
   * even when attachToRoot is false.
   */
  @NonNull
  public static ModuleVideoSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ModuleVideoSmallBinding>inflateInternal(inflater, R.layout.module_video_small, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
