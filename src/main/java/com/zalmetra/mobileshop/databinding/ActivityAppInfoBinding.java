/*
 * Binds the activity_app_info layout to typed view fields. inflate builds the view tree with no
 * parent, looks up each required child ID in a fixed order, and passes the found views to the
 * private constructor. If a lookup comes back empty, the chain stops and an exception names the
 * first absent ID. Callers read the public fields and attach getRoot to their screen.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActivityAppInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Found under the root by the ID content_container; inflate never builds a binding without it.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View itemBottomLine;

  @NonNull
  public final TextView version;

  private ActivityAppInfoBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout contentContainer, @NonNull View itemBottomLine,
      @NonNull ImageView logo, @NonNull TopView topView, @NonNull TextView version) {
    this.rootLayout = rootLayout;
    this.contentContainer = contentContainer;
    this.itemBottomLine = itemBottomLine;
    this.version = version;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Returns the same object as getRootLayout, typed as View as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the layout attributes on the root element are not turned into layout
    // params here; the container it is later added to decides them.
    View root = inflater.inflate(R.layout.activity_app_info, null, false);
    // Set before every lookup, so after a break it still holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(root, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.item_bottom_line;
      View itemBottomLine = ViewBindings.findChildViewById(root, id);
      if (itemBottomLine == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(root, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.topView;
      TopView topView = ViewBindings.findChildViewById(root, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(root, id);
      if (version == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other type fails here
      // with a ClassCastException.
      return new ActivityAppInfoBinding((LinearLayout) root, contentContainer, itemBottomLine,
          logo, topView, version);
    }
    // For example, if logo is absent, the two lookups before it succeed and id still equals
    // R.id.logo, so the message ends with that ID's full resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
