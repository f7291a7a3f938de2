/*
 * Holds typed references to the three views of the module_none_control_auto_video layout: a
 * background image, a RatioView and a TextureView surface. Fields are final and set once through
 * the protected constructor. The static inflate creates the layout and returns it typed as this
 * binding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RatioView;

public abstract class ModuleNoneControlAutoVideoBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView bgImg;

  @NonNull
  public final RatioView ratioView;

  @NonNull
  public final TextureView surfaceView;

  /**
   * Stores the views in the order bgImg, ratioView, surfaceView after ViewDataBinding records the
   * component, root and field count.
   */
  protected ModuleNoneControlAutoVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NetImageView bgImg, RatioView ratioView, TextureView surfaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImg = bgImg;
    this.ratioView = ratioView;
    this.surfaceView = surfaceView;
  }

  /**
   * The root and attachToRoot arguments behave as in LayoutInflater. The cast relies on the
   * library mapping this layout to its concrete binding.
   */
  @NonNull
  public static ModuleNoneControlAutoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return (ModuleNoneControlAutoVideoBinding)inflateInternal(inflater, R.layout.module_none_control_auto_video, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
