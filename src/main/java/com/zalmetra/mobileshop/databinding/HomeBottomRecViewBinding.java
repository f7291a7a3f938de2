/*
 * Inflates the home_bottom_rec_view layout and wraps its RelativeLayout root with typed references
 * to the tab strip, the pager and three background views. The static inflate method inflates
 * without attaching, optionally adds the root to parent, then looks up six child ids in order,
 * failing on the first one missing. It casts the root to RelativeLayout and passes it to the
 * private constructor, which keeps it for getRoot and publishes gradientBg, pager, tab, tabBg and
 * viewPagerBg.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.MultiSlidingTabLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.view.RecyclerViewPager;

public final class HomeBottomRecViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View gradientBg;

  @NonNull
  public final RecyclerViewPager pager;

  @NonNull
  public final MultiSlidingTabLayout tab;

  @NonNull
  public final View tabBg;

  @NonNull
  public final View viewPagerBg;

  private HomeBottomRecViewBinding(@NonNull RelativeLayout rootView, @NonNull View gradientBg,
      @NonNull RecyclerViewPager pager, @NonNull RelativeLayout pager2,
      @NonNull MultiSlidingTabLayout tab, @NonNull View tabBg, @NonNull RelativeLayout tab2,
      @NonNull View viewPagerBg) {
    this.rootView = rootView;
    this.gradientBg = gradientBg;
    this.pager = pager;
    this.tab = tab;
    this.tabBg = tabBg;
    this.viewPagerBg = viewPagerBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBottomRecViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout params; the root is attached by addView
    // below only when asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.home_bottom_rec_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Set before every lookup so the error path after the labeled block can name the missing id.
    int id;
    missingId: {
      id = R.id.gradient_bg;
      View gradientBg = ViewBindings.findChildViewById(root, R.id.gradient_bg);
      if (gradientBg == null) {
        break missingId;
      }

      id = R.id.pager;
      RecyclerViewPager pager = ViewBindings.findChildViewById(root, R.id.pager);
      if (pager == null) {
        break missingId;
      }

      // No lookup here: this is the root itself, so a root that is not a RelativeLayout throws
      // ClassCastException before tab is looked up.
      RelativeLayout pager2 = (RelativeLayout) root;

      id = R.id.tab;
      MultiSlidingTabLayout tab = ViewBindings.findChildViewById(root, R.id.tab);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tab_bg;
      View tabBg = ViewBindings.findChildViewById(root, R.id.tab_bg);
      if (tabBg == null) {
        break missingId;
      }

      id = R.id.tab_container;
      RelativeLayout tab2 = ViewBindings.findChildViewById(root, R.id.tab_container);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.view_pager_bg;
      View viewPagerBg = ViewBindings.findChildViewById(root, R.id.view_pager_bg);
      if (viewPagerBg == null) {
        break missingId;
      }

      return new HomeBottomRecViewBinding((RelativeLayout) root, gradientBg, pager, pager2, tab,
          tabBg, tab2, viewPagerBg);
    }
    // Example: with every view present except tab_bg, id ends as R.id.tab_bg and the message names
    // tab_bg.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
