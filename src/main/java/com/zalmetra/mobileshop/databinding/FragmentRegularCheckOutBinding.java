/*
 * Binds the regular-buy checkout layout: inflate looks up thirteen child views by id in a fixed
 * order and builds the binding only when all are present, otherwise it throws NullPointerException
 * naming the first absent id. Ten of them, among them the address views, loading view, goods and
 * process views, submit text, top bar and the two EditText fields with their container, are
 * exposed as final public fields; the RelativeLayout root comes back from both getRootLayout and
 * getRoot.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.component.ui.view.WDScrollView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderAddressView;
import com.zalmetra.mobileshop.biz.checkout.widget.RegularBuyOrderGoodsView;
import com.zalmetra.mobileshop.biz.checkout.widget.RegularBuyProcessView;

public final class FragmentRegularCheckOutBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;
   @NonNull
   public final RelativeLayout addAddressBtn;
   @NonNull
   public final CheckOrderAddressView addressView;
   @NonNull
   public final LoadingView loading;
   @NonNull
   public final RegularBuyOrderGoodsView regularGoodsView;
   @NonNull
   public final RegularBuyProcessView regularProcessView;
   @NonNull
   public final TextView submitRegularOrder;
   @NonNull
   public final TopView topView;
   @NonNull
   public final EditText userCheckIdCard;
   @NonNull
   public final EditText userCheckName;
   /**
    * LinearLayout from user_id_check_container; the two EditText fields above are looked up by
    * their own ids under the root, not through this container.
    */
   @NonNull
   public final LinearLayout userIdCheckContainer;

   /**
    * Receives all thirteen views from inflate; addAddressIcon, dividerLine and scrollView are
    * required by inflate but dropped here, so they cannot be reached through this binding.
    */
   private FragmentRegularCheckOutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout addAddressBtn, @NonNull ImageView addAddressIcon, @NonNull CheckOrderAddressView addressView, @NonNull ImageView dividerLine, @NonNull LoadingView loading, @NonNull RegularBuyOrderGoodsView regularGoodsView, @NonNull RegularBuyProcessView regularProcessView, @NonNull WDScrollView scrollView, @NonNull TextView submitRegularOrder, @NonNull TopView topView, @NonNull EditText userCheckIdCard, @NonNull EditText userCheckName, @NonNull LinearLayout userIdCheckContainer) {
      this.rootView = rootView;
      this.addAddressBtn = addAddressBtn;
      this.addressView = addressView;
      this.loading = loading;
      this.regularGoodsView = regularGoodsView;
      this.regularProcessView = regularProcessView;
      this.submitRegularOrder = submitRegularOrder;
      this.topView = topView;
      this.userCheckIdCard = userCheckIdCard;
      this.userCheckName = userCheckName;
      this.userIdCheckContainer = userIdCheckContainer;
   }

   @NonNull
   public static FragmentRegularCheckOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates against parent without attaching, then attaches by hand when asked;
      // attachToParent true with a null parent throws NullPointerException at addView.
      View root = inflater.inflate(R.layout.fragment_regular_check_out, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // id of the first required child that could not be found
      int id;
      // Thirteen lookups in a fixed order; each sets id before searching, so a break leaves id on
      // the failing view. For example, if scroll_view is absent, the seven earlier lookups
      // succeed, the block is left with id equal to R.id.scroll_view, and the last five are
      // skipped. A view whose id matches but whose class differs fails its cast with
      // ClassCastException instead.
      missingId: {
         id = R.id.add_address_btn;
         RelativeLayout addAddressBtn = (RelativeLayout) ViewBindings.findChildViewById(root, id);
         if (addAddressBtn == null) {
            break missingId;
         }
         id = R.id.add_address_icon;
         ImageView addAddressIcon = (ImageView) ViewBindings.findChildViewById(root, id);
         if (addAddressIcon == null) {
            break missingId;
         }
         id = R.id.address_view;
         CheckOrderAddressView addressView = (CheckOrderAddressView) ViewBindings.findChildViewById(root, id);
         if (addressView == null) {
            break missingId;
         }
         id = R.id.divider_line;
         ImageView dividerLine = (ImageView) ViewBindings.findChildViewById(root, id);
         if (dividerLine == null) {
            break missingId;
         }
         id = R.id.loading;
         LoadingView loading = (LoadingView) ViewBindings.findChildViewById(root, id);
         if (loading == null) {
            break missingId;
         }
         id = R.id.regular_goods_view;
         RegularBuyOrderGoodsView regularGoodsView = (RegularBuyOrderGoodsView) ViewBindings.findChildViewById(root, id);
         if (regularGoodsView == null) {
            break missingId;
         }
         id = R.id.regular_process_view;
         RegularBuyProcessView regularProcessView = (RegularBuyProcessView) ViewBindings.findChildViewById(root, id);
         if (regularProcessView == null) {
            break missingId;
         }
         id = R.id.scroll_view;
         WDScrollView scrollView = (WDScrollView) ViewBindings.findChildViewById(root, id);
         if (scrollView == null) {
            break missingId;
         }
         id = R.id.submit_regular_order;
         TextView submitRegularOrder = (TextView) ViewBindings.findChildViewById(root, id);
         if (submitRegularOrder == null) {
            break missingId;
         }
         id = R.id.top_view;
         TopView topView = (TopView) ViewBindings.findChildViewById(root, id);
         if (topView == null) {
            break missingId;
         }
         id = R.id.user_check_id_card;
         EditText userCheckIdCard = (EditText) ViewBindings.findChildViewById(root, id);
         if (userCheckIdCard == null) {
            break missingId;
         }
         id = R.id.user_check_name;
         EditText userCheckName = (EditText) ViewBindings.findChildViewById(root, id);
         if (userCheckName == null) {
            break missingId;
         }
         id = R.id.user_id_check_container;
         LinearLayout userIdCheckContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
         if (userIdCheckContainer == null) {
            break missingId;
         }
         // Reached only after every lookup returned non-null; the root must itself be a
         // RelativeLayout for this cast.
         return new FragmentRegularCheckOutBinding((RelativeLayout) root, addAddressBtn, addAddressIcon, addressView, dividerLine, loading, regularGoodsView, regularProcessView, scrollView, submitRegularOrder, topView, userCheckIdCard, userCheckName, userIdCheckContainer);
      }
      // getResourceName gives the package:type/entry name of the missing id, which is appended to
      // the exception message.
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Same object as getRoot, typed as RelativeLayout.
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
