/*
 * Declares the data-binding type for the video_detail_list_title layout, holding a bindable title
 * string and no public view fields. inflate passes the layout id and the default binding component
 * to ViewDataBinding.inflateInternal. The concrete subclass implements setTitle to store the
 * string and schedule a rebind.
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

import com.zalmetra.mobileshop.R;

public abstract class VideoDetailListTitleBinding extends ViewDataBinding {
  @Bindable
  protected String mTitle;

  protected VideoDetailListTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTitle(@Nullable String title);

  @NonNull
  public static VideoDetailListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<VideoDetailListTitleBinding>inflateInternal(inflater, R.layout.video_detail_list_title, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
