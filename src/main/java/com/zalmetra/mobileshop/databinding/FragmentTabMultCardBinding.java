/*
 * Inflates the multi-card tab layout into a LinearLayout-rooted binding that exposes only the
 * share and SuiXinTao icons. inflate requires five views in order: card_top_container,
 * fragment_container, ivShare, ivSuiXinTao and statusBarHolder. It throws a NullPointerException
 * naming the first one that is absent. The container and status bar views reach the constructor
 * but are not kept in fields.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.mobileshop.R;

public final class FragmentTabMultCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView suiXinTaoIcon;

  /**
   * Private; inflate calls it only after all five lookups returned non-null views.
   */
  private FragmentTabMultCardBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cardTopContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView shareIcon, @NonNull ImageView suiXinTaoIcon,
      @NonNull StatusBarHolderView statusBarHolder) {
    this.rootView = rootView;
    this.shareIcon = shareIcon;
    this.suiXinTaoIcon = suiXinTaoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabMultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; a true attachToParent with a
    // null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_tab_mult_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.card_top_container;
      RelativeLayout cardTopContainer = ViewBindings.findChildViewById(root, id);
      if (cardTopContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(root, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Field names differ from ids here: ivShare feeds shareIcon and ivSuiXinTao feeds
      // suiXinTaoIcon, so renaming an id changes this lookup, not the field.
      id = R.id.ivShare;
      ImageView shareIcon = ViewBindings.findChildViewById(root, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.ivSuiXinTao;
      ImageView suiXinTaoIcon = ViewBindings.findChildViewById(root, id);
      if (suiXinTaoIcon == null) {
        break missingId;
      }

      id = R.id.statusBarHolder;
      StatusBarHolderView statusBarHolder = ViewBindings.findChildViewById(root, id);
      if (statusBarHolder == null) {
        break missingId;
      }

      return new FragmentTabMultCardBinding((LinearLayout) root, cardTopContainer,
          fragmentContainer, shareIcon, suiXinTaoIcon, statusBarHolder);
    }
    // With only statusBarHolder missing, every earlier check passes and id ends as
    // R.id.statusBarHolder, which the error then names.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
