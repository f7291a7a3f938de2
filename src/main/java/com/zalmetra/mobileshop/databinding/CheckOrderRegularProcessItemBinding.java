/*
 * Binds the check_order_regular_process_item layout to seven typed child views under a
 * RelativeLayout root. The only factory, inflate, takes just an inflater and builds the tree with
 * no parent, so it never attaches the view and the caller must add the root. Children are found by
 * ID in a fixed order, and the first missing one aborts with an exception naming it. The root is
 * exposed twice, typed as View through getRoot and as RelativeLayout through getRootLayout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class CheckOrderRegularProcessItemBinding implements ViewBinding {
  /**
   * Holds the inflated top view, which inflate casts to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout descContainer;

  @NonNull
  public final TextView index;

  /**
   * Typed as plain View, so any view class is accepted for this ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView modifyRegular;

  @NonNull
  public final TextView note;

  /**
   * Reached only from inflate once all seven children are non-null, so the fields are never null.
   */
  private CheckOrderRegularProcessItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView date, @NonNull TextView desc, @NonNull LinearLayout descContainer,
      @NonNull TextView index, @NonNull View line, @NonNull TextView modifyRegular,
      @NonNull TextView note) {
    this.rootView = rootView;
    this.date = date;
    this.desc = desc;
    this.descContainer = descContainer;
    this.index = index;
    this.line = line;
    this.modifyRegular = modifyRegular;
    this.note = note;
  }

  /**
   * Returns the same object as getRoot but keeps the RelativeLayout type, so callers need no cast.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree; unlike bindings that take a parent, there is no attach option here.
   */
  @NonNull
  public static CheckOrderRegularProcessItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater cannot create layout params for the root, so its layout_
    // attributes are not applied until the caller adds it to a container.
    View root = inflater.inflate(R.layout.check_order_regular_process_item, null, false);
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // Each break exits with id set to the failing lookup; for example, a missing note leaves id
    // equal to R.id.note for the message below.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(root, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(root, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.desc_container;
      LinearLayout descContainer = ViewBindings.findChildViewById(root, id);
      if (descContainer == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(root, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(root, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.modify_regular;
      TextView modifyRegular = ViewBindings.findChildViewById(root, id);
      if (modifyRegular == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(root, id);
      if (note == null) {
        break missingId;
      }

      // A layout whose top element is not a RelativeLayout makes this cast throw
      // ClassCastException.
      return new CheckOrderRegularProcessItemBinding((RelativeLayout) root, date, desc,
          descContainer, index, line, modifyRegular, note);
    }
    // Because nothing was attached, a failure here leaves no partly built view in any parent.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
