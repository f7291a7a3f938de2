/*
 * Binds the item_new_express_package_goods layout, whose root is a RelativeLayout, and exposes its
 * NetImageView and one TextView. The static inflate method inflates the layout and looks up each
 * required child by id in turn. It returns a binding holding all three views, or throws with the
 * name of the first id it could not find.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class ItemNewExpressPackageGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView tvBug;

  /**
   * Private, so inflate is the only caller, and it passes only views it has already found.
   */
  private ItemNewExpressPackageGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull NetImageView goodsImage, @NonNull TextView tvBug) {
    this.rootView = rootView;
    this.goodsImage = goodsImage;
    this.tvBug = tvBug;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewExpressPackageGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that root is the layout itself, then attaches it by
    // hand; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_new_express_package_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Remembers which child was looked up last so a missing one can be reported by name.
    int id;
    // Each lookup records its id before searching, and a null result jumps to the throw below. If
    // both views are absent, the message names goods_img.
    missingId: {
      id = R.id.goods_img;
      NetImageView goodsImage = ViewBindings.findChildViewById(root, R.id.goods_img);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.tv_goods_bug_count;
      TextView tvBug = ViewBindings.findChildViewById(root, R.id.tv_goods_bug_count);
      if (tvBug == null) {
        break missingId;
      }

      return new ItemNewExpressPackageGoodsBinding((RelativeLayout) root, goodsImage, tvBug);
    }
    // Turns the recorded id into its full resource name for the exception message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
