/*
 * Binds the goods_detail_share_bubble layout. inflate builds the tree, optionally adds it to the
 * parent, then finds three required children and wraps them together with the LinearLayout root. A
 * missing child ends the labeled block and throws a NullPointerException naming the first absent
 * ID, checked in the order close, image, text.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class GoodsDetailShareBubbleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final NetImageView shareImage;

  @NonNull
  public final TextView shareText;

  private GoodsDetailShareBubbleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull NetImageView shareImage, @NonNull TextView shareText,
      @NonNull LinearLayout shareBubbleLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.shareImage = shareImage;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailShareBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root take layout params from the parent
    // without being added to it twice.
    View root = inflater.inflate(R.layout.goods_detail_share_bubble, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent. The root is added before the lookups, so if a
      // child is missing, the exception is thrown after the parent already holds the root.
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.close;
      ImageView closeButton = ViewBindings.findChildViewById(root, R.id.close);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.share_bubble_img;
      NetImageView shareImage = ViewBindings.findChildViewById(root, R.id.share_bubble_img);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.share_bubble_txt;
      TextView shareText = ViewBindings.findChildViewById(root, R.id.share_bubble_txt);
      if (shareText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      LinearLayout shareBubbleLayout = (LinearLayout) root;
      return new GoodsDetailShareBubbleBinding(shareBubbleLayout, closeButton, shareImage,
          shareText, shareBubbleLayout);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
