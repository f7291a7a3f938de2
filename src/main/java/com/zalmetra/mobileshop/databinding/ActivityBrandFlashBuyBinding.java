/*
 * Inflates activity_brand_flash_buy and exposes its required child views as final fields, with a
 * LinearLayout root behind getRoot. Inflate checks fifteen IDs in a fixed order inside a labelled
 * block. When all are found it passes them to the private constructor. Otherwise it breaks out at
 * the first null and throws a NullPointerException carrying that ID's resource name, so a binding
 * only exists once every lookup has succeeded.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.CartView;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshView;
import com.zalmetra.component.ui.view.stick.StickyRecyclerView;
import com.zalmetra.component.ui.view.stick.StickyScrollView;
import com.zalmetra.mobileshop.R;

public final class ActivityBrandFlashBuyBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; typed as LinearLayout because inflate casts the layout root
   * to that class.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final NetImageView brandBgImg;

  @NonNull
  public final TextView brandDesc;

  @NonNull
  public final NetImageView brandIcon;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final WDPullRefreshView pullRefreshView;

  @NonNull
  public final StickyRecyclerView recyclerView;

  @NonNull
  public final StatusBarHolderView statusBarView;

  @NonNull
  public final StickyScrollView stickyScrollView;

  @NonNull
  public final HorRecyclerView tagRecyclerView;

  @NonNull
  public final ImageView topViewBack;

  @NonNull
  public final CartView topViewCart;

  @NonNull
  public final ImageView topViewShare;

  /**
   * Called only from inflate with views that have all passed their null checks; the argument order
   * follows the order of the lookups.
   */
  private ActivityBrandFlashBuyBinding(@NonNull LinearLayout rootLayout,
      @NonNull NetImageView brandBgImg, @NonNull TextView brandDesc,
      @NonNull NetImageView brandIcon, @NonNull CardView brandIconContainer,
      @NonNull TextView brandName, @NonNull LoadingView loadingView,
      @NonNull WDPullRefreshView pullRefreshView, @NonNull StickyRecyclerView recyclerView,
      @NonNull StatusBarHolderView statusBarView, @NonNull StickyScrollView stickyScrollView,
      @NonNull HorRecyclerView tagRecyclerView, @NonNull RelativeLayout topView,
      @NonNull ImageView topViewBack, @NonNull CartView topViewCart,
      @NonNull ImageView topViewShare, @NonNull TextView topViewText) {
    this.rootLayout = rootLayout;
    this.brandBgImg = brandBgImg;
    this.brandDesc = brandDesc;
    this.brandIcon = brandIcon;
    this.brandName = brandName;
    this.loadingView = loadingView;
    this.pullRefreshView = pullRefreshView;
    this.recyclerView = recyclerView;
    this.statusBarView = statusBarView;
    this.stickyScrollView = stickyScrollView;
    this.tagRecyclerView = tagRecyclerView;
    this.topViewBack = topViewBack;
    this.topViewCart = topViewCart;
    this.topViewShare = topViewShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityBrandFlashBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and attachToRoot is false, so the inflated tree is returned detached and
    // the caller attaches getRoot itself.
    View rootView = inflater.inflate(R.layout.activity_brand_flash_buy, null, false);
    // Tracks the ID under lookup so that, after a break, the error path can name the one that
    // failed.
    int id;
    // A break from any of the fifteen checks skips the return below and goes to the error code, so
    // only the first missing ID is reported: if brand_bg_img and brand_desc are found but
    // brand_icon is not, id remains R.id.brand_icon and later IDs are never tried.
    missingId: {
      id = R.id.brand_bg_img;
      // findChildViewById is generic, so the result is cast to NetImageView on assignment; a view
      // of another class under this ID throws ClassCastException instead of reporting a missing
      // view.
      NetImageView brandBgImg = ViewBindings.findChildViewById(rootView, id);
      if (brandBgImg == null) {
        break missingId;
      }

      id = R.id.brand_desc;
      TextView brandDesc = ViewBindings.findChildViewById(rootView, id);
      if (brandDesc == null) {
        break missingId;
      }

      id = R.id.brand_icon;
      NetImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      // This lookup follows the same rule as the others: if brand_icon_container is absent,
      // inflation fails with its name.
      id = R.id.brand_icon_container;
      CardView brandIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (brandIconContainer == null) {
        break missingId;
      }

      id = R.id.brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pullRefreshView;
      WDPullRefreshView pullRefreshView = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      StickyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarHolderView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.sticky_scroll_view;
      StickyScrollView stickyScrollView = ViewBindings.findChildViewById(rootView, id);
      if (stickyScrollView == null) {
        break missingId;
      }

      id = R.id.tagRecyclerView;
      HorRecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      // The bottom-tab binding uses the same ID name for a TopView, but here the lookup casts to
      // RelativeLayout, so each layout decides the class behind the name.
      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.top_view_back;
      ImageView topViewBack = ViewBindings.findChildViewById(rootView, id);
      if (topViewBack == null) {
        break missingId;
      }

      // The cart button is a CartView, so the element under top_view_cart must be that class or a
      // subclass.
      id = R.id.top_view_cart;
      CartView topViewCart = ViewBindings.findChildViewById(rootView, id);
      if (topViewCart == null) {
        break missingId;
      }

      id = R.id.top_view_share;
      ImageView topViewShare = ViewBindings.findChildViewById(rootView, id);
      if (topViewShare == null) {
        break missingId;
      }

      id = R.id.top_view_text;
      TextView topViewText = ViewBindings.findChildViewById(rootView, id);
      if (topViewText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; it runs only after all
      // fifteen children have been found.
      return new ActivityBrandFlashBuyBinding((LinearLayout) rootView, brandBgImg, brandDesc,
          brandIcon, brandIconContainer, brandName, loadingView, pullRefreshView, recyclerView,
          statusBarView, stickyScrollView, tagRecyclerView, topView, topViewBack, topViewCart,
          topViewShare, topViewText);
    }
    // Yields a name such as "com.zalmetra.mobileshop:id/brand_bg_img" so the error points
    // straight at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller holding the binding can use every NonNull field without
    // checking it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
