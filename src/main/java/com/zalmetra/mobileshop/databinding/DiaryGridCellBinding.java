/*
 * Holds the views of one diary grid cell for data binding. These are a cover, a description, a tag
 * area, the author avatar and name, a view count, a praise group with two TextViews, and an
 * ApplauseView. bgView and praiseHotspot are plain View, so only generic calls such as visibility,
 * background or click listeners apply to them. Instances come from inflate.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.widget.ApplauseView;

/**
 * Data-binding base for diary_grid_cell; DiaryGridCellBindingImpl supplies the views.
 */
public abstract class DiaryGridCellBinding extends ViewDataBinding {
  /**
   * ApplauseView comes from the community widget package and is the only view of that type in this
   * cell.
   */
  @NonNull
  public final ApplauseView applauseView;

  @NonNull
  public final View bgView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final NetImageView diaryCover;

  @NonNull
  public final TextView diaryDesc;

  /**
   * diaryPraise is the LinearLayout of this group, while diaryPraiseCount and diaryPraiseZan are
   * its TextViews. Hiding the layout and changing the texts are separate calls.
   */
  @NonNull
  public final LinearLayout diaryPraise;

  @NonNull
  public final TextView diaryPraiseCount;

  @NonNull
  public final TextView diaryPraiseZan;

  /**
   * praiseHotspot is a separate View from diaryPraise, so a listener set on one does not fire for
   * the other.
   */
  @NonNull
  public final View praiseHotspot;

  @NonNull
  public final TextView tagDesc;

  @NonNull
  public final LinearLayout tagViewContainer;

  /**
   * userAvatar is a NetImageView, and userAvatarContainer is a separate LinearLayout wrapping the
   * same area by name. Visibility must be set on the view that is meant.
   */
  @NonNull
  public final NetImageView userAvatar;

  @NonNull
  public final LinearLayout userAvatarContainer;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView viewCount;

  /**
   * The sixteen views arrive in field order. bgView and praiseHotspot are both plain View, so
   * swapping them compiles without error.
   */
  protected DiaryGridCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ApplauseView applauseView,
      View bgView,
      LinearLayout bottomContainer,
      RelativeLayout contentContainer,
      NetImageView diaryCover,
      TextView diaryDesc,
      LinearLayout diaryPraise,
      TextView diaryPraiseCount,
      TextView diaryPraiseZan,
      View praiseHotspot,
      TextView tagDesc,
      LinearLayout tagViewContainer,
      NetImageView userAvatar,
      LinearLayout userAvatarContainer,
      TextView userName,
      TextView viewCount) {
    // Hands the root view and the observed-field count to ViewDataBinding. Both must be set before
    // the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.applauseView = applauseView;
    this.bgView = bgView;
    this.bottomContainer = bottomContainer;
    this.contentContainer = contentContainer;
    this.diaryCover = diaryCover;
    this.diaryDesc = diaryDesc;
    this.diaryPraise = diaryPraise;
    this.diaryPraiseCount = diaryPraiseCount;
    this.diaryPraiseZan = diaryPraiseZan;
    this.praiseHotspot = praiseHotspot;
    this.tagDesc = tagDesc;
    this.tagViewContainer = tagViewContainer;
    this.userAvatar = userAvatar;
    this.userAvatarContainer = userAvatarContainer;
    this.userName = userName;
    this.viewCount = viewCount;
  }

  @NonNull
  public static DiaryGridCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates diary_grid_cell through DataBindingUtil using its default binding component, which
    // may be null.
    return ViewDataBinding.<DiaryGridCellBinding>inflateInternal(inflater, R.layout.diary_grid_cell, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
