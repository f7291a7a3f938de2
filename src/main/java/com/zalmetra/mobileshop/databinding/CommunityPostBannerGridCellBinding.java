/*
 * Abstract data-binding base for a grid cell that exposes one NetImageView. A generated subclass
 * supplies the binding bookkeeping, and inflate builds an instance through the data-binding
 * framework.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public abstract class CommunityPostBannerGridCellBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView bannerImage;

  protected CommunityPostBannerGridCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NetImageView bannerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
  }

  /**
   * Passes the layout resource and the default binding component to inflateInternal. The cast
   * holds only if the framework maps this layout to a subclass of this type.
   */
  @NonNull
  public static CommunityPostBannerGridCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return (CommunityPostBannerGridCellBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.community_post_banner_grid_cell, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
