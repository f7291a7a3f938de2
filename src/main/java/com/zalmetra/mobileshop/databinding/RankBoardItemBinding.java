/*
 * Binds one rank board row of five views: an image, name and price texts, a rank icon, and a plain
 * View called virginTag. It returns the binding only when all five are found. inflate hands the
 * new root straight to bind, which checks each id in turn and throws with the resource name of the
 * first one missing.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * One goods row of a rank board page. It takes the parent's layout params but is not attached: the caller adds it.
 */
public final class RankBoardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final View virginTag;

  /**
   * Reachable only from bind, after all five lookups have returned non-null views.
   */
  private RankBoardItemBinding(@NonNull LinearLayout rootView, @NonNull NetImageView goodsImage, @NonNull TextView goodsName, @NonNull TextView goodsPrice, @NonNull ImageView rankIcon, @NonNull View virginTag) {
    this.rootView = rootView;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.goodsPrice = goodsPrice;
    this.rankIcon = rankIcon;
    this.virginTag = virginTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * If bind throws, the inflated row is simply dropped, since it was never added to parent.
   */
  @NonNull
  public static RankBoardItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.rank_board_item, parent, false);
    return bind(root);
  }

  @NonNull
  public static RankBoardItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so the error path can report which view was absent.
    // For example, it reports goods_price when image and name were found but price was not.
    int id;
    missingId: {
      id = R.id.goods_image;
      NetImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_price;
      TextView goodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.virgin_tag;
      View virginTag = ViewBindings.findChildViewById(rootView, id);
      if (virginTag == null) {
        break missingId;
      }

      // The cast requires rank_board_item's top element to be a LinearLayout; any other root fails
      // here with ClassCastException.
      return new RankBoardItemBinding((LinearLayout) rootView, goodsImage, goodsName, goodsPrice, rankIcon, virginTag);
    }
    // getResourceName gives the package:type/entry name, which makes the NullPointerException
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
