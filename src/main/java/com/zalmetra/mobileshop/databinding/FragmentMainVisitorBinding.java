/*
 * Binds the visitor main-screen layout: the static inflate factory inflates it, looks up twelve
 * child views by id in a fixed order, and wraps them in a new binding, or throws
 * NullPointerException naming the first absent one. Seven of those views are exposed as final
 * public fields, and getRootLayout and getRoot return the same RelativeLayout root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.widget.HomeSearchViewV2;

public final class FragmentMainVisitorBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;
   @NonNull
   public final TextView bottomLoginContent;
   @NonNull
   public final RelativeLayout bottomLoginLayout;
   @NonNull
   public final ImageView informIcon;
   @NonNull
   public final LoadingView loading;
   @NonNull
   public final HomeSearchViewV2 mainSearchView;
   @NonNull
   public final View searchViewBorder;
   @NonNull
   public final WDPullRefreshRecyclerView wdRefreshView;

   /**
    * Only reached from inflate after every lookup succeeded, so no argument is null.
    * bottomLoginBtn, bottomLoginImg, homeTop, mainTabInform and statusBarView must exist in the
    * layout but are not kept in fields, so callers cannot reach them through this binding.
    */
   private FragmentMainVisitorBinding(@NonNull RelativeLayout rootView, @NonNull TextView bottomLoginBtn, @NonNull TextView bottomLoginContent, @NonNull ImageView bottomLoginImg, @NonNull RelativeLayout bottomLoginLayout, @NonNull RelativeLayout homeTop, @NonNull ImageView informIcon, @NonNull LoadingView loading, @NonNull HomeSearchViewV2 mainSearchView, @NonNull FrameLayout mainTabInform, @NonNull View searchViewBorder, @NonNull StatusBarHolderView statusBarView, @NonNull WDPullRefreshRecyclerView wdRefreshView) {
      this.rootView = rootView;
      this.bottomLoginContent = bottomLoginContent;
      this.bottomLoginLayout = bottomLoginLayout;
      this.informIcon = informIcon;
      this.loading = loading;
      this.mainSearchView = mainSearchView;
      this.searchViewBorder = searchViewBorder;
      this.wdRefreshView = wdRefreshView;
   }

   @NonNull
   public static FragmentMainVisitorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates with attachToParent false so that parent only supplies layout params; attaching
      // is done by hand below. When attachToParent is true, parent must be non-null or addView
      // throws NullPointerException.
      View root = inflater.inflate(R.layout.fragment_main_visitor, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // id of the first required child that could not be found
      int id;
      // Each lookup stores its id first and breaks out of this labeled block on null, so
      // afterwards id names the missing view. For example, with bottom_login_btn found but
      // bottom_login_content absent, id is R.id.bottom_login_content and no later lookup runs. A
      // child that has the id but a different class throws ClassCastException at its cast.
      missingId: {
         id = R.id.bottom_login_btn;
         TextView bottomLoginBtn = (TextView) ViewBindings.findChildViewById(root, id);
         if (bottomLoginBtn == null) {
            break missingId;
         }
         id = R.id.bottom_login_content;
         TextView bottomLoginContent = (TextView) ViewBindings.findChildViewById(root, id);
         if (bottomLoginContent == null) {
            break missingId;
         }
         id = R.id.bottom_login_img;
         ImageView bottomLoginImg = (ImageView) ViewBindings.findChildViewById(root, id);
         if (bottomLoginImg == null) {
            break missingId;
         }
         id = R.id.bottom_login_layout;
         RelativeLayout bottomLoginLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
         if (bottomLoginLayout == null) {
            break missingId;
         }
         id = R.id.home_top;
         RelativeLayout homeTop = (RelativeLayout) ViewBindings.findChildViewById(root, id);
         if (homeTop == null) {
            break missingId;
         }
         id = R.id.inform_icon;
         ImageView informIcon = (ImageView) ViewBindings.findChildViewById(root, id);
         if (informIcon == null) {
            break missingId;
         }
         id = R.id.loading;
         LoadingView loading = (LoadingView) ViewBindings.findChildViewById(root, id);
         if (loading == null) {
            break missingId;
         }
         id = R.id.mainSearchView;
         HomeSearchViewV2 mainSearchView = (HomeSearchViewV2) ViewBindings.findChildViewById(root, id);
         if (mainSearchView == null) {
            break missingId;
         }
         id = R.id.main_tab_inform;
         FrameLayout mainTabInform = (FrameLayout) ViewBindings.findChildViewById(root, id);
         if (mainTabInform == null) {
            break missingId;
         }
         id = R.id.search_view_border;
         View searchViewBorder = ViewBindings.findChildViewById(root, id);
         if (searchViewBorder == null) {
            break missingId;
         }
         id = R.id.statusBarView;
         StatusBarHolderView statusBarView = (StatusBarHolderView) ViewBindings.findChildViewById(root, id);
         if (statusBarView == null) {
            break missingId;
         }
         id = R.id.wdRefreshView;
         WDPullRefreshRecyclerView wdRefreshView = (WDPullRefreshRecyclerView) ViewBindings.findChildViewById(root, id);
         if (wdRefreshView == null) {
            break missingId;
         }
         // Reached only when all twelve lookups succeeded; the root must itself be a
         // RelativeLayout or this cast throws ClassCastException.
         return new FragmentMainVisitorBinding((RelativeLayout) root, bottomLoginBtn, bottomLoginContent, bottomLoginImg, bottomLoginLayout, homeTop, informIcon, loading, mainSearchView, mainTabInform, searchViewBorder, statusBarView, wdRefreshView);
      }
      // getResourceName gives the package:type/entry name of the missing id for the exception
      // message.
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Same object as getRoot, but typed as RelativeLayout so callers need no cast.
    */
   @NonNull
   public RelativeLayout getRootLayout() {
      return this.rootView;
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }
}
