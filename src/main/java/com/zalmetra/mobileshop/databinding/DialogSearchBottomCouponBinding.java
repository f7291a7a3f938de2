/*
 * Binds the dialog_search_bottom_coupon layout by direct view lookup. inflate inflates it with no
 * parent, then looks up seven required children by id in a fixed order. At the first one absent it
 * throws a NullPointerException carrying that id's resource name. When all are found, it wraps
 * them with the RelativeLayout root in a binding whose view fields are final and, apart from the
 * root, public.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class DialogSearchBottomCouponBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Typed as plain View, so the layout may use any view class for confirm, and callers must cast
   * it to use class-specific methods.
   */
  @NonNull
  public final View confirm;

  @NonNull
  public final TextView couponDesc;

  @NonNull
  public final TextView couponPrice;

  @NonNull
  public final TextView message;

  @NonNull
  public final NetImageView userImgBot;

  @NonNull
  public final NetImageView userImgTop;

  private DialogSearchBottomCouponBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull View confirm, @NonNull TextView couponDesc, @NonNull TextView couponPrice,
      @NonNull TextView message, @NonNull NetImageView userImgBot,
      @NonNull NetImageView userImgTop) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.couponDesc = couponDesc;
    this.couponPrice = couponPrice;
    this.message = message;
    this.userImgBot = userImgBot;
    this.userImgTop = userImgTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchBottomCouponBinding inflate(@NonNull LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.dialog_search_bottom_coupon, null, false);
    int id;
    // Labeled block: each break jumps past the return to the throw below, with id left on the
    // lookup that failed.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(view, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      View confirm = ViewBindings.findChildViewById(view, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.coupon_desc;
      TextView couponDesc = ViewBindings.findChildViewById(view, id);
      if (couponDesc == null) {
        break missingId;
      }

      id = R.id.coupon_price;
      TextView couponPrice = ViewBindings.findChildViewById(view, id);
      if (couponPrice == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(view, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.user_img_bot;
      NetImageView userImgBot = ViewBindings.findChildViewById(view, id);
      if (userImgBot == null) {
        break missingId;
      }

      id = R.id.user_img_top;
      NetImageView userImgTop = ViewBindings.findChildViewById(view, id);
      if (userImgTop == null) {
        break missingId;
      }

      // The root cast needs a RelativeLayout at the top of the layout; any other type throws a
      // ClassCastException here.
      return new DialogSearchBottomCouponBinding((RelativeLayout) view, close, confirm, couponDesc,
          couponPrice, message, userImgBot, userImgTop);
    }
    // Example: if close is found but confirm is not, id is R.id.confirm, and the message ends with
    // its full resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
