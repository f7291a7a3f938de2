/*
 * Plain view binding for the brand recommendation module, with no variables and no rebind cycle.
 * inflate inflates module_brand_recommend detached, attaches it to parent when asked, and then
 * looks up four required children by ID. If all four are found it wraps them together with the
 * root FrameLayout; otherwise it throws with the name of the first missing ID.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class ModuleBrandRecommendBinding implements ViewBinding {
  /**
   * Holds the inflated layout's own root. The cast in inflate requires that root to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView brandDesc;

  @NonNull
  public final NetImageView brandImg;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Only inflate creates instances, and it does so after checking every child for null.
   */
  private ModuleBrandRecommendBinding(@NonNull FrameLayout rootView, @NonNull TextView brandDesc,
      @NonNull NetImageView brandImg, @NonNull TextView brandName,
      @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.brandDesc = brandDesc;
    this.brandImg = brandImg;
    this.brandName = brandName;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBrandRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, which the child
    // lookups and the FrameLayout cast rely on.
    View root = inflater.inflate(R.layout.module_brand_recommend, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    // The labeled block lets each failed lookup jump past the return while id still holds the ID
    // that failed.
    missingId: {
      id = R.id.brand_desc;
      TextView brandDesc = ViewBindings.findChildViewById(root, id);
      if (brandDesc == null) {
        break missingId;
      }

      id = R.id.brand_img;
      NetImageView brandImg = ViewBindings.findChildViewById(root, id);
      if (brandImg == null) {
        break missingId;
      }

      id = R.id.brand_name;
      TextView brandName = ViewBindings.findChildViewById(root, id);
      if (brandName == null) {
        break missingId;
      }

      // Looked up by R.id.content but exposed under the field name contentLayout.
      id = R.id.content;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(root, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new ModuleBrandRecommendBinding((FrameLayout) root, brandDesc, brandImg,
          brandName, contentLayout);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. For
    // example, a missing image yields a name ending in id/brand_img.
    String missingId = root.getResources().getResourceName(id);
    // When attachToParent was true, the root has already been added to parent before this
    // exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
