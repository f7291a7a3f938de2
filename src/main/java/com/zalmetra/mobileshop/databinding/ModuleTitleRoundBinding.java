/*
 * Abstract data-binding base for the module_title_round layout. It exposes a title text and a
 * "more" container with its own image and text. inflate delegates to
 * ViewDataBinding.inflateInternal with the default binding component and casts the binding
 * returned for that layout ID to this type.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public abstract class ModuleTitleRoundBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout moreContainer;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView moreTitle;

  /**
   * Protected, so only subclasses construct it. _localFieldCount is handed to ViewDataBinding, and
   * the four views are stored in the order given.
   */
  protected ModuleTitleRoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout moreContainer, ImageView moreImage, TextView title, TextView moreTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreContainer = moreContainer;
    this.moreImage = moreImage;
    this.title = title;
    this.moreTitle = moreTitle;
  }

  @NonNull
  public static ModuleTitleRoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root becomes the parent of the inflated view; otherwise it only
    // supplies layout params.
    return (ModuleTitleRoundBinding) ViewDataBinding.inflateInternal(inflater, R.layout.module_title_round, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
