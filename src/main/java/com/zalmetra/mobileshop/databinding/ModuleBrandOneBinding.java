/*
 * Declares the binding for a single-brand module: background image, logo, name and subtitle views,
 * held as final fields that the constructor fills once. It declares no bindable variables. inflate
 * passes the module_brand_one layout and the default binding component to inflateInternal.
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

public abstract class ModuleBrandOneBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView bgImage;

  @NonNull
  public final NetImageView brandLogo;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView brandSubTitle;

  /**
   * _localFieldCount sizes the parent's table of observed fields. ModuleBrandOneBindingImpl passes
   * 0 because it observes none.
   */
  protected ModuleBrandOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView bgImage, NetImageView brandLogo, TextView brandName, TextView brandSubTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImage = bgImage;
    this.brandLogo = brandLogo;
    this.brandName = brandName;
    this.brandSubTitle = brandSubTitle;
  }

  @NonNull
  public static ModuleBrandOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ModuleBrandOneBinding>inflateInternal(inflater, R.layout.module_brand_one, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
