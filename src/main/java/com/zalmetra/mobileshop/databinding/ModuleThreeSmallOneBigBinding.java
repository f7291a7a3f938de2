/*
 * Binds the views of the module_three_small_one_big layout under an AnalysisRelativeLayout root.
 * The static inflate builds the view tree and optionally attaches it. It then runs eighteen ID
 * lookups in a fixed order, and the first one that returns null aborts with a NullPointerException
 * naming that ID. When every lookup succeeds, the found views and the root go to the private
 * constructor. The root is exposed both through getRoot and through the contentRoot field.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;

public final class ModuleThreeSmallOneBigBinding implements ViewBinding {
  /**
   * Root of the layout, typed as AnalysisRelativeLayout; inflate casts the inflated view to this
   * type before constructing the binding.
   */
  @NonNull
  private final AnalysisRelativeLayout rootView;

  @NonNull
  public final NetImageView contentBgImg;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final NetImageView cornerIcon;

  @NonNull
  public final NetImageView image1;

  @NonNull
  public final NetImageView image2;

  @NonNull
  public final NetImageView image3;

  @NonNull
  public final NetImageView imageBig;

  @NonNull
  public final NetImageView moreIcon;

  /**
   * Holds the same object as rootView. inflate takes it from the root itself rather than from an
   * ID lookup.
   */
  @NonNull
  public final AnalysisRelativeLayout contentRoot;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  @NonNull
  public final TextView titleSub;

  /**
   * Private, so a binding is built only by inflate, after all of its null checks have passed.
   * Arguments arrive in the same order the lookups run.
   */
  private ModuleThreeSmallOneBigBinding(@NonNull AnalysisRelativeLayout rootView,
      @NonNull NetImageView contentBgImg, @NonNull RelativeLayout contentView,
      @NonNull LinearLayout contentLinear, @NonNull NetImageView cornerIcon,
      @NonNull NetImageView image1, @NonNull NetImageView image2, @NonNull NetImageView image3,
      @NonNull NetImageView imageBig, @NonNull LinearLayout item1, @NonNull LinearLayout item2,
      @NonNull LinearLayout item3, @NonNull NetImageView moreIcon,
      @NonNull AnalysisRelativeLayout contentRoot, @NonNull TextView title, @NonNull TextView title1,
      @NonNull TextView title2, @NonNull TextView title3, @NonNull RelativeLayout titleContainer,
      @NonNull TextView titleSub) {
    this.rootView = rootView;
    this.contentBgImg = contentBgImg;
    this.contentView = contentView;
    this.cornerIcon = cornerIcon;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.imageBig = imageBig;
    this.moreIcon = moreIcon;
    this.contentRoot = contentRoot;
    this.title = title;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
    this.titleSub = titleSub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleThreeSmallOneBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachment is done manually just below. If
    // attachToParent is true, parent must be non-null.
    View rootView = inflater.inflate(R.layout.module_three_small_one_big, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each required child view is looked up; the first missing one ends in an exception.
    int id;
    // Labeled block: a break jumps to the error code with id still set to the failing lookup. For
    // example, a layout lacking image_2 passes the first five lookups and breaks with id equal to
    // R.id.image_2. Because the order is fixed, only the first missing view is ever reported, even
    // when several are absent.
    missingId: {
      id = R.id.content_bg_img;
      NetImageView contentBgImg = (NetImageView) ViewBindings.findChildViewById(rootView, id);
      if (contentBgImg == null) {
        break missingId;
      }

      id = R.id.content_view;
      RelativeLayout contentView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // R.id.contentView is a different ID from R.id.content_view above and must resolve to a
      // LinearLayout. Both have to exist in the layout.
      id = R.id.contentView;
      LinearLayout contentLinear = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLinear == null) {
        break missingId;
      }

      id = R.id.corner_icon;
      NetImageView cornerIcon = (NetImageView) ViewBindings.findChildViewById(rootView, id);
      if (cornerIcon == null) {
        break missingId;
      }

      id = R.id.image_1;
      NetImageView image1 = (NetImageView) ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image_2;
      NetImageView image2 = (NetImageView) ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image_3;
      NetImageView image3 = (NetImageView) ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image_big;
      NetImageView imageBig = (NetImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBig == null) {
        break missingId;
      }

      // The three item IDs must each resolve to a LinearLayout; a view of another type fails the
      // cast with ClassCastException rather than taking the missing-view path.
      id = R.id.item_1;
      LinearLayout item1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item_2;
      LinearLayout item2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item_3;
      LinearLayout item3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.more_icon;
      NetImageView moreIcon = (NetImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      // Reuses the root instead of looking it up, so this step can never take the missing-view
      // path. If the root is not an AnalysisRelativeLayout, this cast throws ClassCastException
      // before any later lookup runs.
      AnalysisRelativeLayout contentRoot = (AnalysisRelativeLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_1;
      TextView title1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title_2;
      TextView title2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title_3;
      TextView title3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      // title_container must be a RelativeLayout. It is checked like every other view, so its
      // absence also aborts inflate.
      id = R.id.title_container;
      RelativeLayout titleContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_sub;
      TextView titleSub = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleSub == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which keeps the @NonNull fields true for
      // this instance.
      return new ModuleThreeSmallOneBigBinding((AnalysisRelativeLayout) rootView, contentBgImg,
          contentView, contentLinear, cornerIcon, image1, image2, image3, imageBig, item1, item2,
          item3, moreIcon, contentRoot, title, title1, title2, title3, titleContainer, titleSub);
    }
    // Reached only through a break, with id holding the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
