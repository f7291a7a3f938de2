/*
 * Binds the module_rec_goods_single layout by finding its required child views once and holding
 * them as typed fields. inflate builds the tree, attaches it if asked, then checks each id in a
 * fixed order. The first missing id stops the search and is reported by resource name in a
 * NullPointerException. The constructor is private and called only after every lookup succeeds, so
 * a built binding never holds a null view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.RatioFrameLayout;
import com.zalmetra.mobileshop.R;

import org.jaltara.wdplayer.MultiVideoView;

public final class ModuleRecGoodsSingleBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. inflate casts it to FrameLayout, so the layout's top
   * element must be one or the cast throws.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding built with GoodsListItemTwoOneV3Binding.bind over the view found under the
   * goodsView id.
   */
  @NonNull
  public final GoodsListItemTwoOneV3Binding goodsView;

  @NonNull
  public final View gradientBg;

  @NonNull
  public final RatioFrameLayout videoContainer;

  @NonNull
  public final MultiVideoView videoView;

  private ModuleRecGoodsSingleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentContainer,
      @NonNull GoodsListItemTwoOneV3Binding goodsView, @NonNull View gradientBg,
      @NonNull RatioFrameLayout videoContainer, @NonNull MultiVideoView videoView) {
    this.rootView = rootView;
    this.goodsView = goodsView;
    this.gradientBg = gradientBg;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleRecGoodsSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and inflate returns the new
    // root itself. Attaching is done by hand below, and parent must be non-null whenever
    // attachToParent is true.
    View rootView = inflater.inflate(R.layout.module_rec_goods_single, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // id is set before every lookup, so after any break it names the view that was not found.
    int id;
    // A labeled block: any failed lookup breaks out to the throw below, while full success returns
    // from inside it.
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.goodsView;
      View goodsView = ViewBindings.findChildViewById(rootView, id);
      if (goodsView == null) {
        break missingId;
      }
      GoodsListItemTwoOneV3Binding binding_goodsView = GoodsListItemTwoOneV3Binding.bind(goodsView);

      id = R.id.gradientBg;
      View gradientBg = ViewBindings.findChildViewById(rootView, id);
      if (gradientBg == null) {
        break missingId;
      }

      // Example: if the first three views exist but video_container does not, id holds
      // R.id.video_container at the break, the message ends with that name, and video_view is
      // never searched.
      id = R.id.video_container;
      RatioFrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_view;
      MultiVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ModuleRecGoodsSingleBinding((FrameLayout) rootView, contentContainer,
          binding_goodsView, gradientBg, videoContainer, videoView);
    }
    // Turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
