/*
 * Inflates the module_headline layout, rooted at a LinearLayout, and exposes its curr_index text
 * view and its RecyclerView as typed fields. inflate requires three child ids, checked in order,
 * and throws naming the first one it cannot find. Otherwise it casts the root and passes
 * everything to the private constructor.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ModuleHeadlineBinding implements ViewBinding {
  /**
   * Holds the cast root, which getRoot returns.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView currIndex;

  @NonNull
  public final RecyclerView recyclerView;

  private ModuleHeadlineBinding(@NonNull LinearLayout root, @NonNull TextView currIndex,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rootView) {
    this.rootLayout = root;
    this.currIndex = currIndex;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * parent must be non-null when attachToParent is true; the view is added to it before any child
   * check runs, so a failed check still leaves it attached.
   */
  @NonNull
  public static ModuleHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.curr_index;
      TextView currIndex = ViewBindings.findChildViewById(root, id);
      if (currIndex == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.root_view;
      RelativeLayout rootView_ = ViewBindings.findChildViewById(root, id);
      if (rootView_ == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's top element has another
      // type.
      return new ModuleHeadlineBinding((LinearLayout) root, currIndex, recyclerView,
          rootView_);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
