/*
 * Binds an already-inflated title view. bind looks up seven required children under the given
 * root, casts the root to LinearLayout, and passes all of them to the private constructor, which
 * keeps the root and children as public final fields. The lookup order is header line, share,
 * title buttons, share image, share text, tab, then back, and this order decides which ID a
 * missing-view NullPointerException names. No inflation happens here, so the caller creates and
 * attaches the view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SlidingTabStrip;
import com.zalmetra.mobileshop.R;

public final class GoodsDetailTitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View headerLine;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final RelativeLayout titleBtns;

  @NonNull
  public final NetImageView topShareImage;

  @NonNull
  public final TextView topShareText;

  @NonNull
  public final SlidingTabStrip topTab;

  /**
   * Arguments are positional, and backButton comes last, unlike in the field order. A call that
   * reorders them would mix up views of the same type, such as shareButton and backButton.
   */
  private GoodsDetailTitleBinding(@NonNull LinearLayout rootView, @NonNull View headerLine,
      @NonNull ImageView shareButton, @NonNull RelativeLayout titleBtns,
      @NonNull NetImageView topShareImage, @NonNull TextView topShareText,
      @NonNull SlidingTabStrip topTab, @NonNull LinearLayout topView, @NonNull ImageView backButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headerLine = headerLine;
    this.shareButton = shareButton;
    this.titleBtns = titleBtns;
    this.topShareImage = topShareImage;
    this.topShareText = topShareText;
    this.topTab = topTab;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsDetailTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.goods_detail_header_line;
      View headerLine = ViewBindings.findChildViewById(rootView, R.id.goods_detail_header_line);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.goods_detail_share;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, R.id.goods_detail_share);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.goods_detail_title_btns;
      RelativeLayout titleBtns = ViewBindings.findChildViewById(rootView, R.id.goods_detail_title_btns);
      if (titleBtns == null) {
        break missingId;
      }

      id = R.id.top_share_niv;
      NetImageView topShareImage = ViewBindings.findChildViewById(rootView, R.id.top_share_niv);
      if (topShareImage == null) {
        break missingId;
      }

      id = R.id.top_share_tv;
      TextView topShareText = ViewBindings.findChildViewById(rootView, R.id.top_share_tv);
      if (topShareText == null) {
        break missingId;
      }

      id = R.id.top_tab;
      SlidingTabStrip topTab = ViewBindings.findChildViewById(rootView, R.id.top_tab);
      if (topTab == null) {
        break missingId;
      }

      // The cast happens before the back-button lookup, so a root that is not a LinearLayout
      // throws ClassCastException even when top_view_back is missing.
      LinearLayout topView = (LinearLayout) rootView;

      id = R.id.top_view_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.top_view_back);
      if (backButton == null) {
        break missingId;
      }

      return new GoodsDetailTitleBinding(topView, headerLine, shareButton,
          titleBtns, topShareImage, topShareText, topTab, topView, backButton);
    }
    // id still holds the ID being checked when the break happened. For example, with the header
    // line, share button and title buttons present but top_share_niv absent, the message names
    // top_share_niv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
