/*
 * Binds the foreign_dialog_dmn layout to typed fields through its static inflate method: a
 * LinearLayout with a close icon, a list view, a submit text and a title. The layout is inflated
 * without a parent. All four ids must resolve, or inflate throws a NullPointerException naming the
 * first one that did not.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ForeignDialogDmnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView submit;

  private ForeignDialogDmnBinding(@NonNull LinearLayout root, @NonNull ImageView close,
      @NonNull ListView listView, @NonNull TextView submit, @NonNull TextView title) {
    this.root = root;
    this.close = close;
    this.listView = listView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ForeignDialogDmnBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout params from the XML are not applied; whoever
    // shows this view has to supply them.
    View rootView = inflater.inflate(R.layout.foreign_dialog_dmn, null, false);
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; otherwise a
      // ClassCastException is thrown.
      return new ForeignDialogDmnBinding((LinearLayout) rootView, close, listView, submit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
