/*
 * Inflates the dialog_event layout and exposes its close icon and network image view through a
 * typed binding. inflate checks the close, content and imageView children in that order. It builds
 * the binding only if all three are found; otherwise it throws, naming the first id that was
 * missing. The content layout must be present but is not stored.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class DialogEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final NetImageView imageView;

  private DialogEventBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull LinearLayout content, @NonNull NetImageView imageView) {
    this.rootView = rootView;
    this.close = close;
    this.imageView = imageView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent and not attached, so the caller places getRoot()
    // itself.
    View view = inflater.inflate(R.layout.dialog_event, null, false);
    int id;
    // Each failed lookup breaks out here with id still set to the child that was not found.
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(view, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imageView;
      NetImageView imageView = (NetImageView) ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type raises
      // ClassCastException.
      return new DialogEventBinding((RelativeLayout) view, close, content, imageView);
    }
    // This line is reached only through a break, and the exception message carries the resource
    // name of the missing id.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
