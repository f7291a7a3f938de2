/*
 * Binds the multi rank list layout: inflate finds load_view and recycler_view under the root and
 * wraps them with the FrameLayout root in a new binding, or throws NullPointerException naming the
 * first one absent. Both children are exposed as final fields, and getRootLayout and getRoot
 * return the same root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

public final class FragmentMultiRankListBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;
   @NonNull
   public final LoadingView loadView;
   @NonNull
   public final RecyclerView recyclerView;

   private FragmentMultiRankListBinding(@NonNull FrameLayout rootView, @NonNull LoadingView loadView, @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.loadView = loadView;
      this.recyclerView = recyclerView;
   }

   @NonNull
   public static FragmentMultiRankListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so parent only shapes layout params; a true attachToParent with
      // a null parent throws at addView.
      View root = inflater.inflate(R.layout.fragment_multi_rank_list, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // id of the first required child that could not be found
      int id;
      // If load_view is missing, id still holds R.id.load_view when the block is left, so
      // recycler_view is never looked up and the message names load_view.
      missingId: {
         id = R.id.load_view;
         LoadingView loadView = (LoadingView) ViewBindings.findChildViewById(root, id);
         if (loadView == null) {
            break missingId;
         }
         id = R.id.recycler_view;
         RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, id);
         if (recyclerView == null) {
            break missingId;
         }
         // The layout root must be a FrameLayout or this cast fails with ClassCastException.
         return new FragmentMultiRankListBinding((FrameLayout) root, loadView, recyclerView);
      }
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public FrameLayout getRootLayout() {
      return this.rootView;
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }
}
