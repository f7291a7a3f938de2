/*
 * Binds the order VIP discount detail dialog layout: a linear root with a close image, a recycler
 * list and a top relative container. inflate finds close, recycler_view and top_view in that order
 * under the inflated root. It builds the binding only when all three are present and otherwise
 * throws with the name of the first missing id. The close button and the list are public for
 * callers to wire up.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class FragmentDialogOrderVipDisDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; inflate is the only path here, after all three lookups succeed.
   */
  private FragmentDialogOrderVipDisDetailBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView closeButton, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout topView) {
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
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
  public static FragmentDialogOrderVipDisDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params;
    // addView below runs only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_order_vip_dis_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.close;
      ImageView closeButton = ViewBindings.findChildViewById(root, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      // top_view must exist for inflate to succeed even though it is checked last; its absence
      // alone reports top_view.
      id = R.id.top_view;
      RelativeLayout topView = ViewBindings.findChildViewById(root, id);
      if (topView == null) {
        break missingId;
      }

      // The cast holds only while the layout's root element is a LinearLayout.
      return new FragmentDialogOrderVipDisDetailBinding((LinearLayout) root, closeButton,
          recyclerView, topView);
    }
    // getResourceName maps the numeric id left by the failed step to its full resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
