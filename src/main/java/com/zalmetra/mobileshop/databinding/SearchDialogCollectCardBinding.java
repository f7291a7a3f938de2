/*
 * Declares the data-binding class for the search_dialog_collect_card layout. It holds twelve of
 * the layout's views as public final fields: layouts, a close icon, two network images and several
 * text views. The static inflate method delegates to ViewDataBinding.inflateInternal with the
 * default binding component. The library returns the generated subclass, whose constructor
 * supplies each view through the protected constructor in its parameter order.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public abstract class SearchDialogCollectCardBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final FrameLayout firstLayout;

  @NonNull
  public final NetImageView image;

  @NonNull
  public final NetImageView image2;

  @NonNull
  public final LinearLayout nextLayout;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView noText;

  @NonNull
  public final LinearLayout numsLayout;

  @NonNull
  public final TextView ruleText;

  /**
   * Fields are assigned one-to-one in parameter order, so swapping two arguments of the same type
   * compiles but binds the wrong view. Examples are the two FrameLayouts, the two LinearLayouts or
   * any of the text views.
   */
  protected SearchDialogCollectCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout actionLayout, ImageView closeIcon,
      TextView confirmButton, TextView dateText, FrameLayout firstLayout, NetImageView image,
      NetImageView image2, LinearLayout nextLayout, TextView nicknameText, TextView noText,
      LinearLayout numsLayout, TextView ruleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionLayout = actionLayout;
    this.closeIcon = closeIcon;
    this.confirmButton = confirmButton;
    this.dateText = dateText;
    this.firstLayout = firstLayout;
    this.image = image;
    this.image2 = image2;
    this.nextLayout = nextLayout;
    this.nicknameText = nicknameText;
    this.noText = noText;
    this.numsLayout = numsLayout;
    this.ruleText = ruleText;
  }

  /**
   * The returned binding refers to the views of the newly inflated layout; attachToRoot only
   * decides whether that layout is also added to root.
   */
  @NonNull
  public static SearchDialogCollectCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SearchDialogCollectCardBinding>inflateInternal(inflater, R.layout.search_dialog_collect_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
