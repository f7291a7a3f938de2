/*
 * Binds the activity_avatar_img layout to typed fields. inflate builds the layout without a parent
 * and resolves nine required child IDs in a fixed sequence. If all are found, it builds the
 * binding from them; otherwise it throws on the first absent ID and names its resource. getRoot
 * and getRootLayout return the same RelativeLayout root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActivityAvatarImgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Bound from the ID grid_view.
   */
  @NonNull
  public final GridView gridView;

  @NonNull
  public final LoadingView loadView;

  @NonNull
  public final RelativeLayout pendantContainer;

  /**
   * Bound from the ID submit_btn, typed as a TextView.
   */
  @NonNull
  public final TextView submitButton;

  /**
   * Bound from the ID top_bg_view.
   */
  @NonNull
  public final NetImageView topBgImage;

  /**
   * Bound from the ID top_view, the sixth ID in the lookup order.
   */
  @NonNull
  public final TopView topView;

  /**
   * Bound from the ID user_avatar_img.
   */
  @NonNull
  public final NetImageView userAvatarImage;

  /**
   * Bound from the ID user_pendent_bg; the ID's spelling differs from the field name.
   */
  @NonNull
  public final NetImageView userPendantBackground;

  private ActivityAvatarImgBinding(@NonNull RelativeLayout rootLayout, @NonNull GridView gridView,
      @NonNull LoadingView loadView, @NonNull RelativeLayout pendantContainer,
      @NonNull TextView submitButton, @NonNull NetImageView topBgImage, @NonNull TopView topView,
      @NonNull TextView updateAvatar, @NonNull NetImageView userAvatarImage,
      @NonNull NetImageView userPendantBackground) {
    this.rootLayout = rootLayout;
    this.gridView = gridView;
    this.loadView = loadView;
    this.pendantContainer = pendantContainer;
    this.submitButton = submitButton;
    this.topBgImage = topBgImage;
    this.topView = topView;
    this.userAvatarImage = userAvatarImage;
    this.userPendantBackground = userPendantBackground;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAvatarImgBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_avatar_img, null, false);
    // Tracks the ID of the current lookup; the throw below reads it to say which view was missing.
    int id;
    missingId: {
      id = R.id.grid_view;
      GridView gridView = ViewBindings.findChildViewById(root, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.load_view;
      LoadingView loadView = ViewBindings.findChildViewById(root, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.pendant_container;
      RelativeLayout pendantContainer = ViewBindings.findChildViewById(root, id);
      if (pendantContainer == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      TextView submitButton = ViewBindings.findChildViewById(root, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.top_bg_view;
      NetImageView topBgImage = ViewBindings.findChildViewById(root, id);
      if (topBgImage == null) {
        break missingId;
      }

      id = R.id.top_view;
      TopView topView = ViewBindings.findChildViewById(root, id);
      if (topView == null) {
        break missingId;
      }

      // update_avatar must be present in the layout, or inflate throws and names it.
      id = R.id.update_avatar;
      TextView updateAvatar = ViewBindings.findChildViewById(root, id);
      if (updateAvatar == null) {
        break missingId;
      }

      id = R.id.user_avatar_img;
      NetImageView userAvatarImage = ViewBindings.findChildViewById(root, id);
      if (userAvatarImage == null) {
        break missingId;
      }

      id = R.id.user_pendent_bg;
      NetImageView userPendantBackground = ViewBindings.findChildViewById(root, id);
      if (userPendantBackground == null) {
        break missingId;
      }

      // Runs only after all nine lookups matched; the cast fails with ClassCastException if the
      // root element is not a RelativeLayout.
      return new ActivityAvatarImgBinding((RelativeLayout) root, gridView, loadView,
          pendantContainer, submitButton, topBgImage, topView, updateAvatar, userAvatarImage,
          userPendantBackground);
    }
    // Example: if top_view is missing, the five lookups before it succeed and id still equals
    // R.id.top_view, so the message names that ID.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
