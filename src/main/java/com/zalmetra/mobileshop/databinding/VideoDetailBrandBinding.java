/*
 * Declares the data-binding type for the video_detail_brand layout. It exposes the count, icon and
 * name views as public fields and holds a bindable Brand, and it leaves setBrand to a concrete
 * subclass. Callers get an instance through inflate, which passes the layout id and the default
 * binding component to ViewDataBinding.inflateInternal, and then push a Brand so the subclass can
 * refresh the text views.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;

public abstract class VideoDetailBrandBinding extends ViewDataBinding {
  @NonNull
  public final TextView countText;

  @NonNull
  public final SimpleDraweeView iconImage;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected Brand mBrand;

  protected VideoDetailBrandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailView, TextView countText, SimpleDraweeView iconImage, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.iconImage = iconImage;
    this.nameText = nameText;
  }

  /**
   * Implemented by the subclass, which records the brand, marks it dirty and schedules a rebind.
   */
  public abstract void setBrand(@Nullable Brand brand);

  @NonNull
  public static VideoDetailBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<VideoDetailBrandBinding>inflateInternal(inflater, R.layout.video_detail_brand, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
