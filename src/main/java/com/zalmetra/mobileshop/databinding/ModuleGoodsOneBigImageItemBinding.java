/*
 * Inflates the module_goods_one_big_image_item layout and holds its two NetImageView children,
 * cornerIcon and goodsImage, under a LinearLayout root. The inflate method looks each child up by
 * ID in order and throws at the first one not found, naming its ID.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class ModuleGoodsOneBigImageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImageView cornerIcon;

  @NonNull
  public final NetImageView goodsImage;

  private ModuleGoodsOneBigImageItemBinding(@NonNull LinearLayout rootView,
      @NonNull NetImageView cornerIcon, @NonNull NetImageView goodsImage,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.cornerIcon = cornerIcon;
    this.goodsImage = goodsImage;
  }

  /**
   * Returns the LinearLayout type, narrowing the View declared by ViewBinding, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleGoodsOneBigImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; attaching is done by hand just below, which
    // needs a non-null parent.
    View rootView = inflater.inflate(R.layout.module_goods_one_big_image_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each required ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // A null lookup breaks out here with id holding that view's ID; a missing goods_image, for
    // instance, is reported even though corner_icon was found.
    missingId: {
      id = R.id.corner_icon;
      NetImageView cornerIcon = ViewBindings.findChildViewById(rootView, id);
      if (cornerIcon == null) {
        break missingId;
      }

      id = R.id.goods_image;
      NetImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      // The root itself; it must be a LinearLayout or this cast throws.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ModuleGoodsOneBigImageItemBinding((LinearLayout) rootView, cornerIcon, goodsImage,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
