/*
 * Inflates the seckill sub-page layout and binds its required children. The static inflate method
 * inflates the layout detached, then checks eighteen ids in a fixed order inside a labeled block.
 * If every child is found, it returns a binding whose final fields expose the root and seventeen
 * children: a bottom bar, four tab-like groups (card, flash, on-sale, time-limit), a loading view
 * and a status bar holder. If any child is missing, it throws, naming the first missing id.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.mobileshop.R;

public final class ActivitySeckillSubPageBinding implements ViewBinding {
  /**
   * Layout root, cast from the inflated view and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * The card, flash, on-sale and time-limit groups each bind a container, an icon and a title.
   * Card's icon is a NetImageView; the other three use a plain ImageView.
   */
  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final NetImageView cardIcon;

  @NonNull
  public final TextView cardTitle;

  /**
   * The card group also binds a top background image and a separate top color view, both required
   * by inflate.
   */
  @NonNull
  public final NetImageView cardTopBgImg;

  /**
   * Typed as plain View, so whatever view class the layout uses for this id is accepted without a
   * cast failure.
   */
  @NonNull
  public final View cardTopColorBg;

  @NonNull
  public final LinearLayout flashContainer;

  @NonNull
  public final ImageView flashIcon;

  @NonNull
  public final TextView flashTitle;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LinearLayout onSaleContainer;

  @NonNull
  public final ImageView onSaleIcon;

  @NonNull
  public final TextView onSaleTitle;

  @NonNull
  public final StatusBarHolderView statusBarView;

  @NonNull
  public final LinearLayout timeLimitContainer;

  @NonNull
  public final ImageView timeLimitIcon;

  @NonNull
  public final TextView timeLimitTitle;

  private ActivitySeckillSubPageBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout cardContainer,
      @NonNull NetImageView cardIcon, @NonNull TextView cardTitle,
      @NonNull NetImageView cardTopBgImg, @NonNull View cardTopColorBg,
      @NonNull LinearLayout flashContainer, @NonNull ImageView flashIcon,
      @NonNull TextView flashTitle, @NonNull FrameLayout fragmentContainer,
      @NonNull LoadingView loadingView, @NonNull LinearLayout onSaleContainer,
      @NonNull ImageView onSaleIcon, @NonNull TextView onSaleTitle,
      @NonNull StatusBarHolderView statusBarView, @NonNull LinearLayout timeLimitContainer,
      @NonNull ImageView timeLimitIcon, @NonNull TextView timeLimitTitle) {
    this.rootLayout = rootLayout;
    this.bottomBar = bottomBar;
    this.cardContainer = cardContainer;
    this.cardIcon = cardIcon;
    this.cardTitle = cardTitle;
    this.cardTopBgImg = cardTopBgImg;
    this.cardTopColorBg = cardTopColorBg;
    this.flashContainer = flashContainer;
    this.flashIcon = flashIcon;
    this.flashTitle = flashTitle;
    this.loadingView = loadingView;
    this.onSaleContainer = onSaleContainer;
    this.onSaleIcon = onSaleIcon;
    this.onSaleTitle = onSaleTitle;
    this.statusBarView = statusBarView;
    this.timeLimitContainer = timeLimitContainer;
    this.timeLimitIcon = timeLimitIcon;
    this.timeLimitTitle = timeLimitTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySeckillSubPageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the root unattached and drops the root's own
    // layout params, so the caller must attach it.
    View root = inflater.inflate(R.layout.activity_seckill_sub_page, null, false);

    // Updated before every lookup, so after a failure it identifies the view that was not found.
    int id;
    // A failed lookup breaks out here, skipping the return; since checks run in declaration order,
    // only the first missing id is reported.
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(root, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.card_container;
      LinearLayout cardContainer = ViewBindings.findChildViewById(root, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.card_icon;
      NetImageView cardIcon = ViewBindings.findChildViewById(root, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(root, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_top_bg_img;
      NetImageView cardTopBgImg = ViewBindings.findChildViewById(root, id);
      if (cardTopBgImg == null) {
        break missingId;
      }

      id = R.id.card_top_color_bg;
      // Because the target type is View, this lookup fails only when the id is absent, never on a
      // type mismatch.
      View cardTopColorBg = ViewBindings.findChildViewById(root, id);
      if (cardTopColorBg == null) {
        break missingId;
      }

      id = R.id.flash_container;
      LinearLayout flashContainer = ViewBindings.findChildViewById(root, id);
      if (flashContainer == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      ImageView flashIcon = ViewBindings.findChildViewById(root, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.flash_title;
      TextView flashTitle = ViewBindings.findChildViewById(root, id);
      if (flashTitle == null) {
        break missingId;
      }

      // fragment_container must exist in the layout as well; if it is absent, inflate throws like
      // any other missing child.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(root, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // This id is camelCase, unlike most of its neighbours, and it must match the layout's id
      // name exactly for the lookup to succeed.
      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(root, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.on_sale_container;
      LinearLayout onSaleContainer = ViewBindings.findChildViewById(root, id);
      if (onSaleContainer == null) {
        break missingId;
      }

      id = R.id.on_sale_icon;
      ImageView onSaleIcon = ViewBindings.findChildViewById(root, id);
      if (onSaleIcon == null) {
        break missingId;
      }

      id = R.id.on_sale_title;
      TextView onSaleTitle = ViewBindings.findChildViewById(root, id);
      if (onSaleTitle == null) {
        break missingId;
      }

      // Also a camelCase id; the layout must declare statusBarView under exactly this name.
      id = R.id.statusBarView;
      StatusBarHolderView statusBarView = ViewBindings.findChildViewById(root, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.time_limit_container;
      LinearLayout timeLimitContainer = ViewBindings.findChildViewById(root, id);
      if (timeLimitContainer == null) {
        break missingId;
      }

      id = R.id.time_limit_icon;
      ImageView timeLimitIcon = ViewBindings.findChildViewById(root, id);
      if (timeLimitIcon == null) {
        break missingId;
      }

      id = R.id.time_limit_title;
      TextView timeLimitTitle = ViewBindings.findChildViewById(root, id);
      if (timeLimitTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a RelativeLayout.
      return new ActivitySeckillSubPageBinding((RelativeLayout) root, bottomBar, cardContainer,
          cardIcon, cardTitle, cardTopBgImg, cardTopColorBg, flashContainer, flashIcon, flashTitle,
          fragmentContainer, loadingView, onSaleContainer, onSaleIcon, onSaleTitle, statusBarView,
          timeLimitContainer, timeLimitIcon, timeLimitTitle);
    }
    // This resolves the missing id to a name such as "com.zalmetra.mobileshop:id/bottom_bar" for
    // the message.
    String missingId = root.getResources().getResourceName(id);
    // Worked case: if only time_limit_title is absent, the seventeen earlier lookups succeed, id
    // stays at R.id.time_limit_title, and the message carries that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
