/*
 * Inflates the special goods layout and binds a title area, a ViewPager and two page-indicator
 * texts. inflate looks up six child views in a fixed order and passes them to the private
 * constructor only when all are present. Any missing one raises a NullPointerException naming its
 * resource. After construction the instance only hands out these views and the root, holding no
 * other state.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

public final class ModuleSpecialGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * This class never writes currentPager or totalPager and never reads viewPager; it only exposes
   * the views.
   */
  @NonNull
  public final TextView currentPager;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final TextView totalPager;

  @NonNull
  public final ViewPager viewPager;

  private ModuleSpecialGoodsBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView currentPager, @NonNull LinearLayout pagerIndexContainer,
      @NonNull TextView title, @NonNull RelativeLayout titleContainer, @NonNull TextView totalPager,
      @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.currentPager = currentPager;
    this.title = title;
    this.titleContainer = titleContainer;
    this.totalPager = totalPager;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ModuleSpecialGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so layout params come from parent; attachToParent
    // alone decides whether it is added next.
    View root = inflater.inflate(R.layout.module_special_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child view is looked up in turn; a miss breaks out with its ID.
    int id;
    missingId: {
      id = R.id.current_pager;
      TextView currentPager = ViewBindings.findChildViewById(root, id);
      if (currentPager == null) {
        break missingId;
      }

      // pager_index_container is required like the others: without it inflation fails here, before
      // title is searched.
      id = R.id.pager_index_container;
      LinearLayout pagerIndexContainer = ViewBindings.findChildViewById(root, id);
      if (pagerIndexContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = ViewBindings.findChildViewById(root, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.total_pager;
      TextView totalPager = ViewBindings.findChildViewById(root, id);
      if (totalPager == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(root, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reaching this line means all six lookups succeeded; the root is cast to LinearLayout, so
      // the layout's top element must be one.
      return new ModuleSpecialGoodsBinding((LinearLayout) root, currentPager,
          pagerIndexContainer, title, titleContainer, totalPager, viewPager);
    }
    // Names the first missing ID in lookup order, the one whose failed search ended the block.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
