/*
 * Inflates item_new_express_package and wraps its LinearLayout root with typed references to
 * twelve views: the express icon, id and name, the name and goods containers, a horizontal scroll
 * view, and text views for express content, time and title and for package count, house and index.
 * The static inflate method inflates detached, adds the root to parent only when attachToParent is
 * true, and then checks each child id in a fixed order. The first missing id ends the checks and
 * is reported by resource name in a NullPointerException. When all twelve are found, the root is
 * cast and every view goes to the private constructor, which stores them as public final fields.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ParentClickHorizontalScrollView;
import com.zalmetra.mobileshop.R;

public final class ItemNewExpressPackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImageView expressIcon;

  @NonNull
  public final TextView expressId;

  @NonNull
  public final TextView expressName;

  @NonNull
  public final LinearLayout expressNameContainer;

  @NonNull
  public final LinearLayout goodsContainer;

  @NonNull
  public final ParentClickHorizontalScrollView scrollView;

  @NonNull
  public final TextView tvExpressContent;

  @NonNull
  public final TextView tvExpressTime;

  @NonNull
  public final TextView tvExpressTitle;

  @NonNull
  public final TextView tvPackageCount;

  @NonNull
  public final TextView tvPackageHouse;

  @NonNull
  public final TextView tvPackageIndex;

  /**
   * Stores every argument unchanged; nulls are ruled out by inflate, not here.
   */
  private ItemNewExpressPackageBinding(@NonNull LinearLayout rootView,
      @NonNull NetImageView expressIcon, @NonNull TextView expressId, @NonNull TextView expressName,
      @NonNull LinearLayout expressNameContainer, @NonNull LinearLayout goodsContainer,
      @NonNull ParentClickHorizontalScrollView scrollView, @NonNull TextView tvExpressContent,
      @NonNull TextView tvExpressTime, @NonNull TextView tvExpressTitle,
      @NonNull TextView tvPackageCount, @NonNull TextView tvPackageHouse,
      @NonNull TextView tvPackageIndex) {
    this.rootView = rootView;
    this.expressIcon = expressIcon;
    this.expressId = expressId;
    this.expressName = expressName;
    this.expressNameContainer = expressNameContainer;
    this.goodsContainer = goodsContainer;
    this.scrollView = scrollView;
    this.tvExpressContent = tvExpressContent;
    this.tvExpressTime = tvExpressTime;
    this.tvExpressTitle = tvExpressTitle;
    this.tvPackageCount = tvPackageCount;
    this.tvPackageHouse = tvPackageHouse;
    this.tvPackageIndex = tvPackageIndex;
  }

  /**
   * Same object as getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewExpressPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply layout params; the root is then attached by
    // hand below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_new_express_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Updated before every lookup so that, after a break, it holds exactly the id that was not
    // found.
    int id;
    // A labeled block: each break skips the return and falls through to the error path.
    missingId: {
      id = R.id.express_icon;
      NetImageView expressIcon = ViewBindings.findChildViewById(root, R.id.express_icon);
      if (expressIcon == null) {
        break missingId;
      }

      id = R.id.express_id;
      TextView expressId = ViewBindings.findChildViewById(root, R.id.express_id);
      if (expressId == null) {
        break missingId;
      }

      id = R.id.express_name;
      TextView expressName = ViewBindings.findChildViewById(root, R.id.express_name);
      if (expressName == null) {
        break missingId;
      }

      id = R.id.express_name_container;
      LinearLayout expressNameContainer = ViewBindings.findChildViewById(root,
          R.id.express_name_container);
      if (expressNameContainer == null) {
        break missingId;
      }

      id = R.id.goods_container;
      LinearLayout goodsContainer = ViewBindings.findChildViewById(root, R.id.goods_container);
      if (goodsContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ParentClickHorizontalScrollView scrollView = ViewBindings.findChildViewById(root,
          R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_express_content;
      TextView tvExpressContent = ViewBindings.findChildViewById(root, R.id.tv_express_content);
      if (tvExpressContent == null) {
        break missingId;
      }

      id = R.id.tv_express_time;
      TextView tvExpressTime = ViewBindings.findChildViewById(root, R.id.tv_express_time);
      if (tvExpressTime == null) {
        break missingId;
      }

      id = R.id.tv_express_title;
      TextView tvExpressTitle = ViewBindings.findChildViewById(root, R.id.tv_express_title);
      if (tvExpressTitle == null) {
        break missingId;
      }

      id = R.id.tv_package_count;
      TextView tvPackageCount = ViewBindings.findChildViewById(root, R.id.tv_package_count);
      if (tvPackageCount == null) {
        break missingId;
      }

      id = R.id.tv_package_house;
      TextView tvPackageHouse = ViewBindings.findChildViewById(root, R.id.tv_package_house);
      if (tvPackageHouse == null) {
        break missingId;
      }

      id = R.id.tv_package_index;
      TextView tvPackageIndex = ViewBindings.findChildViewById(root, R.id.tv_package_index);
      if (tvPackageIndex == null) {
        break missingId;
      }

      // The LinearLayout cast is the last check; a root of any other type throws
      // ClassCastException even when all twelve views were found.
      return new ItemNewExpressPackageBinding((LinearLayout) root, expressIcon, expressId,
          expressName, expressNameContainer, goodsContainer, scrollView, tvExpressContent,
          tvExpressTime, tvExpressTitle, tvPackageCount, tvPackageHouse, tvPackageIndex);
    }
    // Example: if the first eleven lookups succeed but tv_package_index is absent, id still holds
    // R.id.tv_package_index and the message ends with that entry's resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
