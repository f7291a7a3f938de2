/*
 * Declares the data binding for the subject cover layout, with a background image, a logo, and
 * tag, title and subtitle texts as final fields. inflate delegates to
 * ViewDataBinding.inflateInternal using the default DataBindingComponent.
 * ModuleSubjectCoverBindingImpl in this package fills the fields from the views it maps.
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

public abstract class ModuleSubjectCoverBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView bgImage;

  @NonNull
  public final NetImageView logo;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subTitle;

  protected ModuleSubjectCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView bgImage, NetImageView logo, TextView tag, TextView title, TextView subTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImage = bgImage;
    this.logo = logo;
    this.tag = tag;
    this.title = title;
    this.subTitle = subTitle;
  }

  @NonNull
  public static ModuleSubjectCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.module_subject_cover and attaches it to root only when attachToRoot is
    // true.
    return ViewDataBinding.<ModuleSubjectCoverBinding>inflateInternal(inflater, R.layout.module_subject_cover, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
