/*
 * Declares the data-binding type for the video_detail_info layout. It exposes the tags view and
 * holds a bindable VideoInfo whose setter the concrete subclass implements. inflate passes the
 * layout id and the default binding component to ViewDataBinding.inflateInternal. The subclass
 * then writes the title, read count, duration and description text from the VideoInfo, while
 * callers reach the tags view through its public field.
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

import com.zalmetra.component.ui.view.SingleLineTagsView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

public abstract class VideoDetailInfoBinding extends ViewDataBinding {
  @NonNull
  public final SingleLineTagsView tagsView;

  @Bindable
  protected VideoInfo mVideoInfo;

  protected VideoDetailInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SingleLineTagsView tagsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagsView = tagsView;
  }

  public abstract void setVideoInfo(@Nullable VideoInfo videoInfo);

  @NonNull
  public static VideoDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<VideoDetailInfoBinding>inflateInternal(inflater, R.layout.video_detail_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
