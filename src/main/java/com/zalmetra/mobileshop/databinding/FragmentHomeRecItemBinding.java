/*
 * Binds one home recommendation item row: a linear root with a content text and an item number
 * text. inflate inflates the row, can attach it to parent, and checks content before item_number.
 * It fails with the resource name of the first id it cannot find.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class FragmentHomeRecItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView itemNumberView;

  /**
   * Private; only inflate creates instances, after both text views are found.
   */
  private FragmentHomeRecItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView contentView, @NonNull TextView itemNumberView) {
    this.rootLayout = rootLayout;
    this.contentView = contentView;
    this.itemNumberView = itemNumberView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentHomeRecItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching applies its layout params; a true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_rec_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    // A break leaves id on the failed lookup; with content present and item_number missing,
    // item_number is reported.
    missingId: {
      id = R.id.content;
      TextView contentView = ViewBindings.findChildViewById(root, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.item_number;
      TextView itemNumberView = ViewBindings.findChildViewById(root, id);
      if (itemNumberView == null) {
        break missingId;
      }

      // The cast requires the row's root element to be a LinearLayout.
      return new FragmentHomeRecItemBinding((LinearLayout) root, contentView, itemNumberView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
