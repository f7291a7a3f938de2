/*
 * Binds the privacy-settings layout, rooted in a ScrollView, to typed fields. These cover audio,
 * camera, clipboard, photo and recording entries, each with a RelativeLayout row and a status
 * TextView, three of them also with an explanation TextView, plus a LoadingView and a TopView.
 * inflate inflates the layout detached, resolves seventeen children in a fixed order and builds
 * the binding through the private constructor. The first child not found stops the lookups and
 * raises a NullPointerException naming its resource, so no partly filled binding is returned.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActivityPrivacySettingBinding implements ViewBinding {
  /**
   * Private root; getRootView returns it as a ScrollView and getRoot returns the same object as a
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView audioPermissionExplain;

  @NonNull
  public final RelativeLayout audioPermissionLayout;

  @NonNull
  public final TextView audioStatus;

  @NonNull
  public final TextView cameraPermissionExplain;

  @NonNull
  public final RelativeLayout cameraPermissionLayout;

  @NonNull
  public final TextView cameraStatus;

  @NonNull
  public final RelativeLayout clipboardLayout;

  @NonNull
  public final TextView clipboardStatus;

  @NonNull
  public final LoadingView loadView;

  @NonNull
  public final TextView photoPermissionExplain;

  @NonNull
  public final RelativeLayout photoPermissionLayout;

  @NonNull
  public final TextView photoStatus;

  @NonNull
  public final RelativeLayout recPermissionLayout;

  @NonNull
  public final TextView recPermissionStatus;

  @NonNull
  public final TopView topView;

  /**
   * Private; only inflate calls it, after every argument has been found non-null, so each public
   * field stays non-null for the binding's lifetime.
   */
  private ActivityPrivacySettingBinding(@NonNull ScrollView rootView,
      @NonNull TextView audioPermissionExplain, @NonNull RelativeLayout audioPermissionLayout,
      @NonNull TextView audioStatus, @NonNull TextView cameraPermissionExplain,
      @NonNull RelativeLayout cameraPermissionLayout, @NonNull TextView cameraStatus,
      @NonNull RelativeLayout clipboardLayout, @NonNull TextView clipboardStatus,
      @NonNull LoadingView loadView, @NonNull TextView permissionClipboardExplain,
      @NonNull TextView photoPermissionExplain, @NonNull RelativeLayout photoPermissionLayout,
      @NonNull TextView photoStatus, @NonNull TextView recPermissionExplain,
      @NonNull RelativeLayout recPermissionLayout, @NonNull TextView recPermissionStatus,
      @NonNull TopView topView) {
    this.rootView = rootView;
    this.audioPermissionExplain = audioPermissionExplain;
    this.audioPermissionLayout = audioPermissionLayout;
    this.audioStatus = audioStatus;
    this.cameraPermissionExplain = cameraPermissionExplain;
    this.cameraPermissionLayout = cameraPermissionLayout;
    this.cameraStatus = cameraStatus;
    this.clipboardLayout = clipboardLayout;
    this.clipboardStatus = clipboardStatus;
    this.loadView = loadView;
    this.photoPermissionExplain = photoPermissionExplain;
    this.photoPermissionLayout = photoPermissionLayout;
    this.photoStatus = photoStatus;
    this.recPermissionLayout = recPermissionLayout;
    this.recPermissionStatus = recPermissionStatus;
    this.topView = topView;
  }

  /**
   * Typed accessor for the same object getRoot returns, saving callers a cast to ScrollView.
   */
  @NonNull
  public ScrollView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and attachToRoot false; the caller attaches getRoot wherever the
    // screen is shown.
    View rootView = inflater.inflate(R.layout.activity_privacy_setting, null, false);
    int id;
    // Looks up each required child; on the first missing one, id holds its resource id.
    missingId: {
      // id is set before each lookup, so when a step breaks out, the statement after the block
      // still knows which view was missing. Lookups run top to bottom and only the first failure
      // is reported; e.g. if both camera_status and photo_status are absent, the message names
      // camera_status.
      id = R.id.audio_permission_explain;
      // findChildViewById searches the root's descendants and returns null when none has the id;
      // assignment casts the result, so a view of the wrong class under this id throws
      // ClassCastException instead.
      TextView audioPermissionExplain = ViewBindings.findChildViewById(rootView, id);
      if (audioPermissionExplain == null) {
        break missingId;
      }

      id = R.id.audio_permission_layout;
      RelativeLayout audioPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioPermissionLayout == null) {
        break missingId;
      }

      id = R.id.audio_status;
      TextView audioStatus = ViewBindings.findChildViewById(rootView, id);
      if (audioStatus == null) {
        break missingId;
      }

      id = R.id.camera_permission_explain;
      TextView cameraPermissionExplain = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionExplain == null) {
        break missingId;
      }

      id = R.id.camera_permission_layout;
      RelativeLayout cameraPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionLayout == null) {
        break missingId;
      }

      id = R.id.camera_status;
      TextView cameraStatus = ViewBindings.findChildViewById(rootView, id);
      if (cameraStatus == null) {
        break missingId;
      }

      id = R.id.clipboard_layout;
      RelativeLayout clipboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (clipboardLayout == null) {
        break missingId;
      }

      id = R.id.clipboard_status;
      TextView clipboardStatus = ViewBindings.findChildViewById(rootView, id);
      if (clipboardStatus == null) {
        break missingId;
      }

      id = R.id.load_view;
      LoadingView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.permission_clipboard_explain;
      TextView permissionClipboardExplain = ViewBindings.findChildViewById(rootView, id);
      if (permissionClipboardExplain == null) {
        break missingId;
      }

      id = R.id.photo_permission_explain;
      TextView photoPermissionExplain = ViewBindings.findChildViewById(rootView, id);
      if (photoPermissionExplain == null) {
        break missingId;
      }

      id = R.id.photo_permission_layout;
      RelativeLayout photoPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoPermissionLayout == null) {
        break missingId;
      }

      id = R.id.photo_status;
      TextView photoStatus = ViewBindings.findChildViewById(rootView, id);
      if (photoStatus == null) {
        break missingId;
      }

      id = R.id.rec_permission_explain;
      TextView recPermissionExplain = ViewBindings.findChildViewById(rootView, id);
      if (recPermissionExplain == null) {
        break missingId;
      }

      id = R.id.rec_permission_layout;
      RelativeLayout recPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (recPermissionLayout == null) {
        break missingId;
      }

      id = R.id.rec_permission_status;
      TextView recPermissionStatus = ViewBindings.findChildViewById(rootView, id);
      if (recPermissionStatus == null) {
        break missingId;
      }

      // Last of the seventeen lookups; its id is camelCase unlike the others, so the layout must
      // use exactly topView for this view to be found.
      id = R.id.topView;
      TopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Casting the root to ScrollView throws ClassCastException if the layout's top element is
      // another type; this happens only after every lookup has passed.
      return new ActivityPrivacySettingBinding((ScrollView) rootView, audioPermissionExplain,
          audioPermissionLayout, audioStatus, cameraPermissionExplain, cameraPermissionLayout,
          cameraStatus, clipboardLayout, clipboardStatus, loadView, permissionClipboardExplain,
          photoPermissionExplain, photoPermissionLayout, photoStatus, recPermissionExplain,
          recPermissionLayout, recPermissionStatus, topView);
    }
    // Runs only after a break; getResourceName turns id into its full package:type/entry name,
    // which the message below appends.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at inflate time, so a missing view fails fast with its name instead of leaving a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
