/*
 * Binds the regular checkout layout, a LinearLayout root that must contain a FrameLayout with id
 * fragment_container. inflate checks for that single id and throws NullPointerException naming it
 * when absent; otherwise it builds the binding around the root, which getRoot returns.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ActivityRegularCheckOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityRegularCheckOutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegularCheckOutBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_regular_check_out, null, false);
    // With a single lookup, the error path can only ever report fragment_container.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Cast assumes the layout's root element is a LinearLayout.
      return new ActivityRegularCheckOutBinding((LinearLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
