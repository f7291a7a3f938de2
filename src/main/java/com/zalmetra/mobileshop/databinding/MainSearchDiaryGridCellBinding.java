/*
 * Declares the binding for a search diary grid cell as nine final view references: the cover, the
 * description, the praise group, the avatar group and the user name. They are set once by the
 * constructor, and callers fill them directly because the class declares no bindable variables.
 * inflate hands the main_search_diary_grid_cell layout and the default binding component to
 * ViewDataBinding.inflateInternal, so the data-binding library picks the concrete subclass that is
 * built.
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

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public abstract class MainSearchDiaryGridCellBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView coverImage;

  @NonNull
  public final TextView descText;

  @NonNull
  public final LinearLayout praiseLayout;

  @NonNull
  public final TextView praiseCount;

  @NonNull
  public final ImageView praiseIcon;

  @NonNull
  public final TextView praiseZan;

  @NonNull
  public final NetImageView userAvatar;

  @NonNull
  public final LinearLayout userAvatarContainer;

  @NonNull
  public final TextView userName;

  /**
   * _localFieldCount sizes the parent's table of observed fields.
   * MainSearchDiaryGridCellBindingImpl passes 0 because it observes none.
   */
  protected MainSearchDiaryGridCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView coverImage, TextView descText, LinearLayout praiseLayout, TextView praiseCount,
      ImageView praiseIcon, TextView praiseZan, NetImageView userAvatar,
      LinearLayout userAvatarContainer, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.descText = descText;
    this.praiseLayout = praiseLayout;
    this.praiseCount = praiseCount;
    this.praiseIcon = praiseIcon;
    this.praiseZan = praiseZan;
    this.userAvatar = userAvatar;
    this.userAvatarContainer = userAvatarContainer;
    this.userName = userName;
  }

  /**
   * Binding adapters that need a component get the app-wide default from DataBindingUtil, not one
   * passed by the caller.
   */
  @NonNull
  public static MainSearchDiaryGridCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MainSearchDiaryGridCellBinding>inflateInternal(inflater, R.layout.main_search_diary_grid_cell, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
