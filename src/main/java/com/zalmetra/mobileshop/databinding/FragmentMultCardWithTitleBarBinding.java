/*
 * Binds the multi-card layout with a title bar: inflate looks up card_top_container,
 * fragment_container and topView under the root, and throws NullPointerException naming the first
 * absent id. Only topView is kept as a field; getRootLayout and getRoot both return the
 * LinearLayout root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class FragmentMultCardWithTitleBarBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final TopView topView;

   /**
    * cardTopContainer and fragmentContainer are checked by inflate but not stored, so they must
    * exist in the layout yet cannot be reached through this binding.
    */
   private FragmentMultCardWithTitleBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardTopContainer, @NonNull FrameLayout fragmentContainer, @NonNull TopView topView) {
      this.rootView = rootView;
      this.topView = topView;
   }

   @NonNull
   public static FragmentMultCardWithTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates unattached and adds the view to parent by hand; parent must be non-null when
      // attachToParent is true.
      View root = inflater.inflate(R.layout.fragment_mult_card_with_title_bar, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // id of the first required child that could not be found
      int id;
      // id is set before each lookup, so a break leaves it on the missing view; if
      // fragment_container is absent, the message names it and topView is never looked up.
      missingId: {
         id = R.id.card_top_container;
         LinearLayout cardTopContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
         if (cardTopContainer == null) {
            break missingId;
         }
         id = R.id.fragment_container;
         FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(root, id);
         if (fragmentContainer == null) {
            break missingId;
         }
         id = R.id.topView;
         TopView topView = (TopView) ViewBindings.findChildViewById(root, id);
         if (topView == null) {
            break missingId;
         }
         // The layout root must be a LinearLayout or this cast throws ClassCastException.
         return new FragmentMultCardWithTitleBarBinding((LinearLayout) root, cardTopContainer, fragmentContainer, topView);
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
