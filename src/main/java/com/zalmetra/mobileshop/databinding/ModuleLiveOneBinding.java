/*
 * Holds typed references to the views of the module_live_one layout: a network background image, a
 * corner image, hit-count, title and subtitle text, and a TextureView for video. The fields are
 * final and are set once by the protected constructor, which a concrete subclass calls after
 * locating each view. The static inflate builds the layout and returns it typed as this binding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RatioView;

public abstract class ModuleLiveOneBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView bgImg;

  @NonNull
  public final NetImageView cornerImg;

  @NonNull
  public final TextView hits;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextureView surfaceView;

  /**
   * Hands the binding component, root and observed-field count to ViewDataBinding before storing
   * the views. Several parameters share a type, so callers must keep this exact order, because a
   * swap would still compile.
   */
  protected ModuleLiveOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView bgImg, NetImageView cornerImg, TextView hits, TextView subTitle, TextView title,
      RatioView ratioView, TextureView surfaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImg = bgImg;
    this.cornerImg = cornerImg;
    this.hits = hits;
    this.subTitle = subTitle;
    this.title = title;
    this.surfaceView = surfaceView;
  }

  /**
   * LayoutInflater attaches the new layout to root only when attachToRoot is true. A null root
   * means nothing is attached and no parent layout params are applied.
   */
  @NonNull
  public static ModuleLiveOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app's default DataBindingComponent. The cast works because the data binding library
    // returns the binding class it maps to this layout.
    return (ModuleLiveOneBinding)inflateInternal(inflater, R.layout.module_live_one, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
