/*
 * View binding for the rank recommendation title layout. inflate builds the layout, checks that
 * the rank_name and rec_title children exist, and wraps the root LinearLayout. A missing child
 * ends in a NullPointerException that names its resource.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class MultiRankRecTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Only the root is stored. The two text views must exist, but they have no fields here.
   */
  private MultiRankRecTitleViewBinding(@NonNull LinearLayout rootLayout, @NonNull TextView rankName,
      @NonNull TextView recTitle) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static MultiRankRecTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, so layout parameters declared on its root are not
    // resolved against any container.
    View rootView = inflater.inflate(R.layout.multi_rank_rec_title_view, null, false);
    // Holds the id that was last looked up, so after a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.rank_name;
      TextView rankName = ViewBindings.findChildViewById(rootView, id);
      // The first missing view stops the search, so later ids are never checked.
      if (rankName == null) {
        break missingId;
      }

      id = R.id.rec_title;
      TextView recTitle = ViewBindings.findChildViewById(rootView, id);
      if (recTitle == null) {
        break missingId;
      }

      return new MultiRankRecTitleViewBinding((LinearLayout) rootView, rankName, recTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example the name of rec_title if rank_name
    // was found and rec_title was not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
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
}
