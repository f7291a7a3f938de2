/*
 * Binds the user detail layout, a LinearLayout root that must contain a content_container
 * LinearLayout and a TopView. inflate resolves both ids in order and throws NullPointerException
 * naming the first one absent; on success the private constructor stores the root and the content
 * container.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActivityProfileUserDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  private ActivityProfileUserDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TopView topView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_profile_user_detail, null, false);
    int id;
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Checked second, so a layout missing both views reports content_container, not topView.
      id = R.id.topView;
      TopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Cast requires the layout's root element to be a LinearLayout, matching the rootView field.
      return new ActivityProfileUserDetailBinding((LinearLayout) rootView, contentContainer,
          topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
