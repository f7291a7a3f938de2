/*
 * Binds the cart coupon dialog layout. inflate loads it detached, requires four child views by ID
 * and keeps the close button, loading view and recycler view as public fields. A missing view
 * stops construction with a NullPointerException naming its resource.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

public final class DialogCartCouponsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogCartCouponsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull ImageView closeButton,
      @NonNull LoadingView loading, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    // The lookup named loading is stored under the field loadingView.
    this.loadingView = loading;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no parent, so attaching the returned root is up to the caller. With a null parent, the
   * root's layout_ attributes get no parent LayoutParams.
   */
  @NonNull
  public static DialogCartCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_cart_coupons, null, false);
    // id holds the last looked-up view so a missing one can be reported
    int id;
    // The first null lookup exits this block and reaches the throw. Content is checked first, then
    // the close button, loading view and recycler view.
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(root, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_coupon_close;
      ImageView closeButton = ViewBindings.findChildViewById(root, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(root, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new DialogCartCouponsBinding((LinearLayout) root, content, closeButton, loading,
          recyclerView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
