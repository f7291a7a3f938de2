/*
 * Gives typed access to the views of the bonus_item layout. inflate builds the layout, adds it to
 * a parent when asked, and hands the root to bind. bind looks up each required child id in a fixed
 * order and, at the first one that is absent, throws NullPointerException naming that id's
 * resource. The content and explain children are wrapped by BonusItemContentBinding.bind and
 * BonusItemExplainBinding.bind, so the views they require are checked as part of the same call.
 * All fields are final and set once by the private constructor, which only bind calls.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.ExpandableLayout;
import com.zalmetra.mobileshop.R;

public final class BonusItemBinding implements ViewBinding {
  /**
   * Root view, returned by both getRoot and getRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgColorView;

  @NonNull
  public final CheckBox bonusItemChecked;

  /**
   * Nested binding over the content child, built inside bind, so its own required views have
   * already been checked.
   */
  @NonNull
  public final BonusItemContentBinding content;

  @NonNull
  public final ExpandableLayout expandableLayout;

  /**
   * Nested binding over the explain child, built the same way as content.
   */
  @NonNull
  public final BonusItemExplainBinding explain;

  @NonNull
  public final ImageView middleLine;

  @NonNull
  public final View middleLineBottomCircle;

  @NonNull
  public final View middleLineBottomCover;

  @NonNull
  public final RelativeLayout middleLineContainer;

  @NonNull
  public final View middleLineTopCircle;

  @NonNull
  public final View middleLineTopCover;

  /**
   * Called only from bind once every lookup has succeeded, so each argument is non-null.
   */
  private BonusItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bgColorView,
      @NonNull CheckBox bonusItemChecked, @NonNull TextView bonusRecDesc,
      @NonNull BonusItemContentBinding content, @NonNull ExpandableLayout expandableLayout,
      @NonNull BonusItemExplainBinding explain, @NonNull ImageView middleLine,
      @NonNull View middleLineBottomCircle, @NonNull View middleLineBottomCover,
      @NonNull RelativeLayout middleLineContainer, @NonNull View middleLineTopCircle,
      @NonNull View middleLineTopCover, @NonNull ImageView vipCouponRec) {
    this.rootView = rootView;
    this.bgColorView = bgColorView;
    this.bonusItemChecked = bonusItemChecked;
    this.content = content;
    this.expandableLayout = expandableLayout;
    this.explain = explain;
    this.middleLine = middleLine;
    this.middleLineBottomCircle = middleLineBottomCircle;
    this.middleLineBottomCover = middleLineBottomCover;
    this.middleLineContainer = middleLineContainer;
    this.middleLineTopCircle = middleLineTopCircle;
    this.middleLineTopCover = middleLineTopCover;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes parent to the inflater with attachToParent false, so the root can take layout params
   * from parent without being attached, then adds it by hand only when asked.
   */
  @NonNull
  public static BonusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.bonus_item, parent, false);
    // attachToParent true with a null parent fails at addView, so callers that pass null must pass
    // false.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // bind does all the lookups, so any required child absent from bonus_item throws here.
    return bind(rootView);
  }

  /**
   * Works on any view already inflated from bonus_item. Lookups run in a fixed order, so when
   * several ids are absent only the first in that order is reported.
   */
  @NonNull
  public static BonusItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // A break on the first null lookup leaves the labelled block with id still set to the absent
    // view's id and falls through to the throw. When every lookup succeeds, the method returns
    // from inside the block instead.
    missingId: {
      id = R.id.bg_color_view;
      RelativeLayout bgColorView = ViewBindings.findChildViewById(rootView, id);
      if (bgColorView == null) {
        break missingId;
      }

      id = R.id.bonus_item_checked;
      CheckBox bonusItemChecked = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemChecked == null) {
        break missingId;
      }

      id = R.id.bonus_rec_desc;
      TextView bonusRecDesc = ViewBindings.findChildViewById(rootView, id);
      if (bonusRecDesc == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Binding content here runs BonusItemContentBinding's own checks, so a view absent inside
      // content throws from this call before expandableLayout is even looked up.
      BonusItemContentBinding contentBinding = BonusItemContentBinding.bind(content);

      id = R.id.expandableLayout;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.explain;
      View explain = ViewBindings.findChildViewById(rootView, id);
      if (explain == null) {
        break missingId;
      }
      // As with content, the explain child's own required views are checked here, before
      // middle_line.
      BonusItemExplainBinding explainBinding = BonusItemExplainBinding.bind(explain);

      id = R.id.middle_line;
      ImageView middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.middle_line_bottom_circle;
      View middleLineBottomCircle = ViewBindings.findChildViewById(rootView, id);
      if (middleLineBottomCircle == null) {
        break missingId;
      }

      id = R.id.middle_line_bottom_cover;
      View middleLineBottomCover = ViewBindings.findChildViewById(rootView, id);
      if (middleLineBottomCover == null) {
        break missingId;
      }

      id = R.id.middle_line_container;
      RelativeLayout middleLineContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleLineContainer == null) {
        break missingId;
      }

      id = R.id.middle_line_top_circle;
      View middleLineTopCircle = ViewBindings.findChildViewById(rootView, id);
      if (middleLineTopCircle == null) {
        break missingId;
      }

      id = R.id.middle_line_top_cover;
      View middleLineTopCover = ViewBindings.findChildViewById(rootView, id);
      if (middleLineTopCover == null) {
        break missingId;
      }

      id = R.id.vip_coupon_rec;
      ImageView vipCouponRec = ViewBindings.findChildViewById(rootView, id);
      if (vipCouponRec == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other type throws ClassCastException
      // here rather than the NullPointerException below.
      return new BonusItemBinding((RelativeLayout) rootView, bgColorView, bonusItemChecked,
          bonusRecDesc, contentBinding, expandableLayout, explainBinding, middleLine,
          middleLineBottomCircle, middleLineBottomCover, middleLineContainer, middleLineTopCircle,
          middleLineTopCover, vipCouponRec);
    }
    // getResourceName turns the numeric id into its full resource name; for example, a null
    // bonus_item_checked lookup produces a message naming that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
