/*
 * Inflates activity_clipboard_popup and exposes its eight required child views as final fields,
 * with a LinearLayout root behind getRoot. Inflate looks up the IDs in order inside a labelled
 * block. It builds the binding through the private constructor only when every lookup succeeds;
 * otherwise it throws a NullPointerException naming the first ID that found nothing.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class ActivityClipboardPopupBinding implements ViewBinding {
  /**
   * The private root, returned by getRoot; it is the inflated layout root itself, not the
   * rootContainer child.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final NetImageView background;

  @NonNull
  public final NetImageView btnImg;

  @NonNull
  public final ImageView close;

  /**
   * A RelativeLayout child found by ID under the root, separate from rootLayout despite its name.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final TextView secretCodeDesc;

  @NonNull
  public final NetImageView secretCodeImgAvatar;

  @NonNull
  public final NetImageView secretCodeImgTop;

  @NonNull
  public final TextView secretCodeName;

  /**
   * Only inflate calls this, once all eight lookups are non-null, so these NonNull fields hold.
   */
  private ActivityClipboardPopupBinding(@NonNull LinearLayout rootLayout,
      @NonNull NetImageView background, @NonNull NetImageView btnImg, @NonNull ImageView close,
      @NonNull RelativeLayout rootContainer, @NonNull TextView secretCodeDesc,
      @NonNull NetImageView secretCodeImgAvatar, @NonNull NetImageView secretCodeImgTop,
      @NonNull TextView secretCodeName) {
    this.rootLayout = rootLayout;
    this.background = background;
    this.btnImg = btnImg;
    this.close = close;
    this.rootContainer = rootContainer;
    this.secretCodeDesc = secretCodeDesc;
    this.secretCodeImgAvatar = secretCodeImgAvatar;
    this.secretCodeImgTop = secretCodeImgTop;
    this.secretCodeName = secretCodeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityClipboardPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and attachToRoot false, so the popup tree comes back detached for
    // the caller to attach.
    View rootView = inflater.inflate(R.layout.activity_clipboard_popup, null, false);
    int id;
    // Any failed check breaks to the error code after the return; with background and btn_img
    // found but close missing, id is still R.id.close when the message is built.
    missingId: {
      id = R.id.background;
      // The generic lookup casts to NetImageView on assignment, so a view of another class under
      // this ID throws ClassCastException here.
      NetImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_img;
      NetImageView btnImg = ViewBindings.findChildViewById(rootView, id);
      if (btnImg == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.root_container;
      RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.secret_code_desc;
      TextView secretCodeDesc = ViewBindings.findChildViewById(rootView, id);
      if (secretCodeDesc == null) {
        break missingId;
      }

      id = R.id.secret_code_img_avatar;
      NetImageView secretCodeImgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (secretCodeImgAvatar == null) {
        break missingId;
      }

      id = R.id.secret_code_img_top;
      NetImageView secretCodeImgTop = ViewBindings.findChildViewById(rootView, id);
      if (secretCodeImgTop == null) {
        break missingId;
      }

      id = R.id.secret_code_name;
      TextView secretCodeName = ViewBindings.findChildViewById(rootView, id);
      if (secretCodeName == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout, matching the type of
      // rootLayout.
      return new ActivityClipboardPopupBinding((LinearLayout) rootView, background, btnImg, close,
          rootContainer, secretCodeDesc, secretCodeImgAvatar, secretCodeImgTop, secretCodeName);
    }
    // Produces, for example, "com.zalmetra.mobileshop:id/close" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
