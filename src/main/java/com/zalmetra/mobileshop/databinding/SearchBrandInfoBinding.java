/*
 * Holds typed references to the views of the search_brand_info layout, whose root is a
 * RatioFrameLayout. The static inflate method inflates the layout and attaches it to the parent if
 * asked. It then looks up each child view by id in a fixed order. The first lookup that returns
 * null aborts with a NullPointerException naming that id. Only when all seven lookups succeed does
 * it call the private constructor, so every public field of a returned binding is non-null.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatioFrameLayout;
import com.zalmetra.mobileshop.R;

public final class SearchBrandInfoBinding implements ViewBinding {
  @NonNull
  private final RatioFrameLayout rootView;

  @NonNull
  public final NetImageView brandActImg;

  @NonNull
  public final NetImageView brandBgImg;

  @NonNull
  public final TextView fansDesc;

  @NonNull
  public final TextView goBrandDetail;

  @NonNull
  public final TextView onSaleDesc;

  /**
   * Same object as the root view, since inflate casts the root rather than searching for it, so
   * getRoot and this field point to one view.
   */
  @NonNull
  public final RatioFrameLayout rootLayout;

  @NonNull
  public final NetImageView searchBrandLogo;

  @NonNull
  public final TextView searchBrandName;

  private SearchBrandInfoBinding(@NonNull RatioFrameLayout rootView,
      @NonNull NetImageView brandActImg, @NonNull NetImageView brandBgImg,
      @NonNull TextView fansDesc, @NonNull TextView goBrandDetail, @NonNull TextView onSaleDesc,
      @NonNull RatioFrameLayout rootLayout, @NonNull NetImageView searchBrandLogo,
      @NonNull TextView searchBrandName) {
    this.rootView = rootView;
    this.brandActImg = brandActImg;
    this.brandBgImg = brandBgImg;
    this.fansDesc = fansDesc;
    this.goBrandDetail = goBrandDetail;
    this.onSaleDesc = onSaleDesc;
    this.rootLayout = rootLayout;
    this.searchBrandLogo = searchBrandLogo;
    this.searchBrandName = searchBrandName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and adds the view by hand, so the returned root is always the
   * layout's own root and not the parent. When attachToParent is true, parent must be non-null or
   * addView throws.
   */
  @NonNull
  public static SearchBrandInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.search_brand_info, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so after a break id still holds the one that
    // failed. For example, if fans_desc is absent, the two image lookups succeed and id is
    // R.id.fans_desc when control reaches the throw.
    missingId: {
      id = R.id.brand_act_img;
      NetImageView brandActImg = ViewBindings.findChildViewById(rootView, id);
      if (brandActImg == null) {
        break missingId;
      }

      id = R.id.brand_bg_img;
      NetImageView brandBgImg = ViewBindings.findChildViewById(rootView, id);
      if (brandBgImg == null) {
        break missingId;
      }

      id = R.id.fans_desc;
      TextView fansDesc = ViewBindings.findChildViewById(rootView, id);
      if (fansDesc == null) {
        break missingId;
      }

      id = R.id.go_brand_detail;
      TextView goBrandDetail = ViewBindings.findChildViewById(rootView, id);
      if (goBrandDetail == null) {
        break missingId;
      }

      id = R.id.on_sale_desc;
      TextView onSaleDesc = ViewBindings.findChildViewById(rootView, id);
      if (onSaleDesc == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it can never be the missing view, and the cast
      // throws ClassCastException if the layout root is another type.
      RatioFrameLayout rootLayout = (RatioFrameLayout) rootView;

      id = R.id.search_brand_logo;
      NetImageView searchBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (searchBrandLogo == null) {
        break missingId;
      }

      id = R.id.search_brand_name;
      TextView searchBrandName = ViewBindings.findChildViewById(rootView, id);
      if (searchBrandName == null) {
        break missingId;
      }

      return new SearchBrandInfoBinding((RatioFrameLayout) rootView, brandActImg, brandBgImg,
          fansDesc, goBrandDetail, onSaleDesc, rootLayout, searchBrandLogo, searchBrandName);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
