/*
 * Declares the data-binding type for the video_detail_video_list_item layout. It exposes the cover
 * image view and holds two bindable values, a VideoInfo and an Integer position. inflate passes
 * the layout id and the default binding component to ViewDataBinding.inflateInternal. A concrete
 * subclass supplies setPosition and setVideoInfo, which the caller uses to push a row's data after
 * inflation.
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
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

public abstract class VideoDetailVideoListItemBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView coverImage;

  @Bindable
  protected VideoInfo mVideoInfo;

  @Bindable
  protected Integer mPosition;

  protected VideoDetailVideoListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NetImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
  }

  public abstract void setPosition(@Nullable Integer position);

  public abstract void setVideoInfo(@Nullable VideoInfo videoInfo);

  @NonNull
  public static VideoDetailVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<VideoDetailVideoListItemBinding>inflateInternal(inflater, R.layout.video_detail_video_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
