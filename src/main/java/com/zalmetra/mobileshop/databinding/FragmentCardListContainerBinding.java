/*
 * Binds the card-list container layout: a linear root holding a card tab strip and an analysis
 * view pager. inflate creates the views and can attach them to parent. It then checks card_tab
 * before view_pager and throws NullPointerException naming the first missing id.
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

import com.zalmetra.component.ui.view.CardTabView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisViewPager;

public final class FragmentCardListContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CardTabView tabView;

  @NonNull
  public final AnalysisViewPager viewPager;

  /**
   * Private; instances come only from inflate once both views are found.
   */
  private FragmentCardListContainerBinding(@NonNull LinearLayout rootLayout,
      @NonNull CardTabView tabView, @NonNull AnalysisViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.tabView = tabView;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentCardListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so the optional addView below controls attachment;
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_card_list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    // Lookup order decides the reported id: with both views absent, card_tab is named, because the
    // break happens first there.
    missingId: {
      id = R.id.card_tab;
      CardTabView tabView = ViewBindings.findChildViewById(root, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      AnalysisViewPager viewPager = ViewBindings.findChildViewById(root, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new FragmentCardListContainerBinding((LinearLayout) root, tabView, viewPager);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
