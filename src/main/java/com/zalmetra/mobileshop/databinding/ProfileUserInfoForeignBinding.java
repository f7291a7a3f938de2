/*
 * Binds the children of a DmnProfileUserInfoView root to typed fields so callers can reach them
 * without repeated lookups. The constructor is private, so the static bind method is the only way
 * in: it looks up each required child by ID in a fixed order and then builds the binding. getRoot
 * hands back the same root that bind was given. If any lookup returns null, bind stops at that
 * point and throws, naming the resource of the missing ID.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.international.profile.view.DmnProfileUserInfoView;
import com.zalmetra.mobileshop.R;

public final class ProfileUserInfoForeignBinding implements ViewBinding {
  /**
   * Kept with its concrete type so that getRoot can return exactly the view passed to bind.
   */
  @NonNull
  private final DmnProfileUserInfoView rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final View cardContainerBottomLine;

  @NonNull
  public final ImageView infoImg;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final TextView userName;

  @NonNull
  public final NetImageView userPhoto;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ProfileUserInfoForeignBinding(@NonNull DmnProfileUserInfoView rootView,
      @NonNull ImageView bgImg, @NonNull View cardContainerBottomLine,
      @NonNull LinearLayout contentContainer, @NonNull ImageView infoImg,
      @NonNull ImageView scanIcon, @NonNull ImageView settingIcon, @NonNull TextView userName,
      @NonNull NetImageView userPhoto) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.cardContainerBottomLine = cardContainerBottomLine;
    this.infoImg = infoImg;
    this.scanIcon = scanIcon;
    this.settingIcon = settingIcon;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in declaration order and stop at the first miss, so only the earliest missing view
   * is reported even when several are absent.
   */
  @NonNull
  public static ProfileUserInfoForeignBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means a required child view was not found; id holds its ID.
    int id;
    missingId: {
      id = R.id.bgImg;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.card_container_bottom_line;
      View cardContainerBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (cardContainerBottomLine == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.info_img;
      ImageView infoImg = ViewBindings.findChildViewById(rootView, id);
      if (infoImg == null) {
        break missingId;
      }

      id = R.id.scan_icon;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      NetImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a DmnProfileUserInfoView, even
      // when every child was found.
      return new ProfileUserInfoForeignBinding((DmnProfileUserInfoView) rootView, bgImg,
          cardContainerBottomLine, contentContainer, infoImg, scanIcon, settingIcon, userName,
          userPhoto);
    }
    // Reached only through a break, so id still holds the last ID tried; for example it is
    // R.id.user_name if userName alone was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
