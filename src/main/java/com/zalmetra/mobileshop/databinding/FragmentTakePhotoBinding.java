/*
 * Inflates the photo-taking layout into a RelativeLayout-rooted binding. The binding exposes a
 * CameraView, a LoadingView, and the back, camera-switch, flash, ratio and shutter controls with
 * their icons. inflate checks eleven ids in a fixed order and throws a NullPointerException naming
 * the first absent one. If all are present, it casts the root and calls the private constructor.
 * top_bar must exist for inflate to succeed, but no field keeps it.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

public final class FragmentTakePhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  /**
   * Three FrameLayouts are paired with ImageView icon fields: btnChangeCamera with
   * btnChangeCameraIcon, btnFlash with btnFlashIcon, and btnRatio with btnRatioImg. btnBack has no
   * icon field, and btnTakePhoto is itself an ImageView.
   */
  @NonNull
  public final FrameLayout btnChangeCamera;

  @NonNull
  public final ImageView btnChangeCameraIcon;

  @NonNull
  public final FrameLayout btnFlash;

  @NonNull
  public final ImageView btnFlashIcon;

  @NonNull
  public final FrameLayout btnRatio;

  @NonNull
  public final ImageView btnRatioImg;

  @NonNull
  public final ImageView btnTakePhoto;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final LoadingView loadingView;

  /**
   * Private, so instances exist only after inflate found all eleven views; topBar arrives as the
   * last argument and is not stored.
   */
  private FragmentTakePhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout btnBack, @NonNull FrameLayout btnChangeCamera,
      @NonNull ImageView btnChangeCameraIcon, @NonNull FrameLayout btnFlash,
      @NonNull ImageView btnFlashIcon, @NonNull FrameLayout btnRatio,
      @NonNull ImageView btnRatioImg, @NonNull ImageView btnTakePhoto,
      @NonNull CameraView cameraView, @NonNull LoadingView loadingView,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChangeCamera = btnChangeCamera;
    this.btnChangeCameraIcon = btnChangeCameraIcon;
    this.btnFlash = btnFlash;
    this.btnFlashIcon = btnFlashIcon;
    this.btnRatio = btnRatio;
    this.btnRatioImg = btnRatioImg;
    this.btnTakePhoto = btnTakePhoto;
    this.cameraView = cameraView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent, so root is always the inflated layout's own
    // top view; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_take_photo, parent, false);
    // A null parent with attachToParent true throws NullPointerException here, ahead of the
    // lookups.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(root, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_change_camera;
      FrameLayout btnChangeCamera = ViewBindings.findChildViewById(root, id);
      if (btnChangeCamera == null) {
        break missingId;
      }

      id = R.id.btn_change_camera_icon;
      ImageView btnChangeCameraIcon = ViewBindings.findChildViewById(root, id);
      if (btnChangeCameraIcon == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      FrameLayout btnFlash = ViewBindings.findChildViewById(root, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_flash_icon;
      ImageView btnFlashIcon = ViewBindings.findChildViewById(root, id);
      if (btnFlashIcon == null) {
        break missingId;
      }

      id = R.id.btn_ratio;
      FrameLayout btnRatio = ViewBindings.findChildViewById(root, id);
      if (btnRatio == null) {
        break missingId;
      }

      id = R.id.btn_ratio_img;
      ImageView btnRatioImg = ViewBindings.findChildViewById(root, id);
      if (btnRatioImg == null) {
        break missingId;
      }

      id = R.id.btn_take_photo;
      ImageView btnTakePhoto = ViewBindings.findChildViewById(root, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.cameraView;
      // The lookup matches by id only; if a view of another type carries this id, the generic
      // result fails the assignment with ClassCastException.
      CameraView cameraView = ViewBindings.findChildViewById(root, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(root, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(root, id);
      if (topBar == null) {
        break missingId;
      }

      return new FragmentTakePhotoBinding((RelativeLayout) root, btnBack, btnChangeCamera,
          btnChangeCameraIcon, btnFlash, btnFlashIcon, btnRatio, btnRatioImg, btnTakePhoto,
          cameraView, loadingView, topBar);
    }
    // id names the first failing lookup; for example, if btn_flash and top_bar are both absent,
    // btn_flash is reported since it is checked earlier.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
