/*
 * Inflates the photo-editing layout and exposes its crop view, rotation wheel, aspect-ratio
 * labels, action buttons, loading view and status-bar holder as final fields. The static inflate
 * builds the view tree without a parent and looks up each required child by ID in a fixed order.
 * Only after every lookup succeeds does it call the private constructor, so a built instance
 * always holds every looked-up view. If any lookup fails, inflate throws instead of returning a
 * partial binding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.mobileshop.R;
import com.yalantis.ucrop.view.UCropView;

public final class ActivityEditPhotoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; kept private so callers reach it only through
   * that method.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final FrameLayout cancelButton;

  @NonNull
  public final FrameLayout doneButton;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView ratio11Text;

  @NonNull
  public final TextView ratio34Text;

  @NonNull
  public final TextView ratio43Text;

  @NonNull
  public final TextView ratioOriginText;

  @NonNull
  public final TextView rotateDegreeText;

  @NonNull
  public final StatusBarHolderView statusBarHolder;

  @NonNull
  public final UCropView cropView;

  @NonNull
  public final HorizontalWheelView wheelView;

  /**
   * Takes bottomBar along with the other views but stores no field for it; only inflate creates
   * instances, and only after every argument has been found.
   */
  private ActivityEditPhotoBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout bottomBar, @NonNull FrameLayout cancelButton,
      @NonNull FrameLayout doneButton, @NonNull LoadingView loadingView,
      @NonNull TextView ratio11Text, @NonNull TextView ratio34Text,
      @NonNull TextView ratio43Text, @NonNull TextView ratioOriginText,
      @NonNull TextView rotateDegreeText, @NonNull StatusBarHolderView statusBarHolder,
      @NonNull UCropView cropView, @NonNull HorizontalWheelView wheelView) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.loadingView = loadingView;
    this.ratio11Text = ratio11Text;
    this.ratio34Text = ratio34Text;
    this.ratio43Text = ratio43Text;
    this.ratioOriginText = ratioOriginText;
    this.rotateDegreeText = rotateDegreeText;
    this.statusBarHolder = statusBarHolder;
    this.cropView = cropView;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityEditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root view, detached, so the
    // caller must attach it, for example as the activity's content.
    View rootView = inflater.inflate(R.layout.activity_edit_photo, null, false);
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each lookup breaks out of this block on null; reaching the return means all twelve lookups
    // succeeded.
    missingId: {
      // bottom_bar is required too: if it is absent inflate throws, even though the binding keeps
      // no field for it.
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_edit_cancel;
      FrameLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_edit_done;
      FrameLayout doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ratio_11;
      TextView ratio11Text = ViewBindings.findChildViewById(rootView, id);
      if (ratio11Text == null) {
        break missingId;
      }

      id = R.id.ratio_34;
      TextView ratio34Text = ViewBindings.findChildViewById(rootView, id);
      if (ratio34Text == null) {
        break missingId;
      }

      id = R.id.ratio_43;
      TextView ratio43Text = ViewBindings.findChildViewById(rootView, id);
      if (ratio43Text == null) {
        break missingId;
      }

      id = R.id.ratio_origin;
      TextView ratioOriginText = ViewBindings.findChildViewById(rootView, id);
      if (ratioOriginText == null) {
        break missingId;
      }

      id = R.id.rotate_degree;
      TextView rotateDegreeText = ViewBindings.findChildViewById(rootView, id);
      if (rotateDegreeText == null) {
        break missingId;
      }

      id = R.id.statusBarHolder;
      StatusBarHolderView statusBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarHolder == null) {
        break missingId;
      }

      id = R.id.ucropView;
      UCropView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.wheel;
      HorizontalWheelView wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityEditPhotoBinding((RelativeLayout) rootView, bottomBar, cancelButton,
          doneButton, loadingView, ratio11Text, ratio34Text, ratio43Text, ratioOriginText,
          rotateDegreeText, statusBarHolder, cropView, wheelView);
    }
    // Checks stop at the first missing view, so only that one is reported; e.g. if ratio_34 is
    // absent, id still holds R.id.ratio_34 and later IDs are never tried. getResourceName turns
    // the ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
