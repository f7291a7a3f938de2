/*
 * Declares the binding for a message-center category cell: six final view references and one
 * bindable CategoryItem whose setter is abstract. inflate passes the message_center_category_cell
 * layout and the default component to inflateInternal. Setting the item through setCategory is
 * what fills the cell's three text views during binding.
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

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import messagecenter.CategoryItem;

public abstract class MessageCenterCategoryCellBinding extends ViewDataBinding {
  @Bindable
  protected CategoryItem mCategory;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView text;

  @NonNull
  public final NetImageView leftImage;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView unreadBadge;

  protected MessageCenterCategoryCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, TextView text, NetImageView leftImage,
      TextView secondaryText, TextView detailText, TextView unreadBadge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.text = text;
    this.leftImage = leftImage;
    this.secondaryText = secondaryText;
    this.detailText = detailText;
    this.unreadBadge = unreadBadge;
  }

  /**
   * Implementations store the item, mark it dirty and schedule a rebind. A null item is accepted
   * and leaves the bound texts empty.
   */
  public abstract void setCategory(@Nullable CategoryItem category);

  @NonNull
  public static MessageCenterCategoryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MessageCenterCategoryCellBinding>inflateInternal(inflater, R.layout.message_center_category_cell, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
