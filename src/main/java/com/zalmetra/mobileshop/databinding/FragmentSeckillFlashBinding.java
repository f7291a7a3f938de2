/*
 * Binds the seckill flash layout: inflate looks up seven child views under the LinearLayout root,
 * among them the topView RelativeLayout and the top_view_back, top_view_cart and top_view_share
 * views, and returns a binding or throws NullPointerException naming the first absent id. The
 * loading view, pull-refresh list and those three top_view_ views are kept as fields; topView and
 * top_view_text are required but not kept.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.CartView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;

public final class FragmentSeckillFlashBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final LoadingView loading;
   @NonNull
   public final WDPullRefreshRecyclerView pullRefreshRecyclerView;
   @NonNull
   public final ImageView topViewBack;
   @NonNull
   public final CartView topViewCart;
   @NonNull
   public final ImageView topViewShare;

   /**
    * topView and topViewText arrive checked non-null but are not stored; here topView is a
    * RelativeLayout, unlike the TopView class bound under the same id name in the title-bar
    * layout.
    */
   private FragmentSeckillFlashBinding(@NonNull LinearLayout rootView, @NonNull LoadingView loading, @NonNull WDPullRefreshRecyclerView pullRefreshRecyclerView, @NonNull RelativeLayout topView, @NonNull ImageView topViewBack, @NonNull CartView topViewCart, @NonNull ImageView topViewShare, @NonNull TextView topViewText) {
      this.rootView = rootView;
      this.loading = loading;
      this.pullRefreshRecyclerView = pullRefreshRecyclerView;
      this.topViewBack = topViewBack;
      this.topViewCart = topViewCart;
      this.topViewShare = topViewShare;
   }

   @NonNull
   public static FragmentSeckillFlashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated unattached; parent, if given, only supplies layout params, and must be non-null
      // when attachToParent is true because addView is called on it.
      View root = inflater.inflate(R.layout.fragment_seckill_flash, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // id of the first required child that could not be found
      int id;
      // Seven lookups in order; id is updated before each, so the break leaves it on the first
      // missing view. If only top_view_text is absent, the first six pass and the message names
      // top_view_text.
      missingId: {
         id = R.id.loading;
         LoadingView loading = (LoadingView) ViewBindings.findChildViewById(root, id);
         if (loading == null) {
            break missingId;
         }
         id = R.id.pullRefreshRecyclerView;
         WDPullRefreshRecyclerView pullRefreshRecyclerView = (WDPullRefreshRecyclerView) ViewBindings.findChildViewById(root, id);
         if (pullRefreshRecyclerView == null) {
            break missingId;
         }
         // The view under R.id.topView in this layout must be a RelativeLayout, otherwise this
         // cast throws ClassCastException.
         id = R.id.topView;
         RelativeLayout topView = (RelativeLayout) ViewBindings.findChildViewById(root, id);
         if (topView == null) {
            break missingId;
         }
         id = R.id.top_view_back;
         ImageView topViewBack = (ImageView) ViewBindings.findChildViewById(root, id);
         if (topViewBack == null) {
            break missingId;
         }
         id = R.id.top_view_cart;
         CartView topViewCart = (CartView) ViewBindings.findChildViewById(root, id);
         if (topViewCart == null) {
            break missingId;
         }
         id = R.id.top_view_share;
         ImageView topViewShare = (ImageView) ViewBindings.findChildViewById(root, id);
         if (topViewShare == null) {
            break missingId;
         }
         id = R.id.top_view_text;
         TextView topViewText = (TextView) ViewBindings.findChildViewById(root, id);
         if (topViewText == null) {
            break missingId;
         }
         // The layout root must be a LinearLayout or this cast throws ClassCastException.
         return new FragmentSeckillFlashBinding((LinearLayout) root, loading, pullRefreshRecyclerView, topView, topViewBack, topViewCart, topViewShare, topViewText);
      }
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public LinearLayout getRootLayout() {
      return this.rootView;
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }
}
