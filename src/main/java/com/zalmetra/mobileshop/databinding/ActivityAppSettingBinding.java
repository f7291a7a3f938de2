/*
 * Binds the activity_app_setting layout to typed view fields. inflate builds the layout without a
 * parent, then checks twelve child IDs one after another. The first lookup that returns null ends
 * the chain, and the method throws with that ID's resource name. Otherwise every found view goes
 * to the private constructor, and the root is cast to RelativeLayout. getRoot and getRootLayout
 * return that same root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActivityAppSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Bound from the ID avatarImgView; the field name differs from the ID.
   */
  @NonNull
  public final NetImageView avatarImage;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Bound from the ID descTv.
   */
  @NonNull
  public final TextView description;

  @NonNull
  public final View itemBottomLine;

  @NonNull
  public final LoadingView loadView;

  /**
   * Bound from the ID logoutView, a RelativeLayout that is looked up separately from the
   * FrameLayout container below; both must exist.
   */
  @NonNull
  public final RelativeLayout logoutView;

  @NonNull
  public final FrameLayout logoutViewContainer;

  /**
   * Bound from the ID nameTv.
   */
  @NonNull
  public final TextView name;

  /**
   * Bound from the ID pendantImgView, a second NetImageView beside avatarImage.
   */
  @NonNull
  public final NetImageView pendantImage;

  /**
   * Bound from the ID userInfoView, the last ID inflate checks.
   */
  @NonNull
  public final RelativeLayout userInfoView;

  private ActivityAppSettingBinding(@NonNull RelativeLayout rootLayout,
      @NonNull NetImageView avatarImage, @NonNull LinearLayout contentContainer,
      @NonNull TextView description, @NonNull ImageView itemArrowRight,
      @NonNull View itemBottomLine, @NonNull LoadingView loadView,
      @NonNull RelativeLayout logoutView, @NonNull FrameLayout logoutViewContainer,
      @NonNull TextView name, @NonNull NetImageView pendantImage, @NonNull TopView topView,
      @NonNull RelativeLayout userInfoView) {
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.contentContainer = contentContainer;
    this.description = description;
    this.itemBottomLine = itemBottomLine;
    this.loadView = loadView;
    this.logoutView = logoutView;
    this.logoutViewContainer = logoutViewContainer;
    this.name = name;
    this.pendantImage = pendantImage;
    this.userInfoView = userInfoView;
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
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_app_setting, null, false);
    // Reassigned before each lookup so that a break leaves it on the ID that failed.
    int id;
    missingId: {
      id = R.id.avatarImgView;
      NetImageView avatarImage = ViewBindings.findChildViewById(root, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(root, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView description = ViewBindings.findChildViewById(root, id);
      if (description == null) {
        break missingId;
      }

      // item_arrow_right must also be present in the layout, or inflate throws and names it.
      id = R.id.item_arrow_right;
      ImageView itemArrowRight = ViewBindings.findChildViewById(root, id);
      if (itemArrowRight == null) {
        break missingId;
      }

      id = R.id.item_bottom_line;
      View itemBottomLine = ViewBindings.findChildViewById(root, id);
      if (itemBottomLine == null) {
        break missingId;
      }

      id = R.id.load_view;
      LoadingView loadView = ViewBindings.findChildViewById(root, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.logoutView;
      RelativeLayout logoutView = ViewBindings.findChildViewById(root, id);
      if (logoutView == null) {
        break missingId;
      }

      id = R.id.logoutViewContainer;
      FrameLayout logoutViewContainer = ViewBindings.findChildViewById(root, id);
      if (logoutViewContainer == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView name = ViewBindings.findChildViewById(root, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pendantImgView;
      NetImageView pendantImage = ViewBindings.findChildViewById(root, id);
      if (pendantImage == null) {
        break missingId;
      }

      // topView is required as well; if it is missing, the chain ends the same way as for any
      // other ID.
      id = R.id.topView;
      TopView topView = ViewBindings.findChildViewById(root, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.userInfoView;
      RelativeLayout userInfoView = ViewBindings.findChildViewById(root, id);
      if (userInfoView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups matched; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ActivityAppSettingBinding((RelativeLayout) root, avatarImage, contentContainer,
          description, itemArrowRight, itemBottomLine, loadView, logoutView, logoutViewContainer,
          name, pendantImage, topView, userInfoView);
    }
    // Example: if nameTv is missing, the eight lookups before it succeed, the break fires with id
    // equal to R.id.nameTv, and the message is the fixed prefix followed by that ID's resource
    // name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
