/*
 * Gives typed access to a layout with a banner image and five cornfield tiles, each tile holding a
 * container, an image, a title and a subtitle. Tiles one to three use AnalysisLinearLayout
 * containers and tiles four and five use AnalysisRelativeLayout; the banner is an
 * AnalysisNetImageView. These concrete types fix the casts a subclass must make. The static
 * inflate builds the layout through the Data Binding library, and the protected constructor copies
 * the views it receives into final fields, the only access this class gives to them.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;

public abstract class ModuleCornfieldFiveTwoBinding extends ViewDataBinding {
  /**
   * Fields are grouped tile by tile, in the order container, image, subtitle, title, with the
   * banner last.
   */
  @NonNull
  public final AnalysisLinearLayout cornfield1Container;

  @NonNull
  public final NetImageView cornfield1Img;

  @NonNull
  public final TextView cornfield1SubTitle;

  @NonNull
  public final TextView cornfield1Title;

  @NonNull
  public final AnalysisLinearLayout cornfield2Container;

  @NonNull
  public final NetImageView cornfield2Img;

  @NonNull
  public final TextView cornfield2SubTitle;

  @NonNull
  public final TextView cornfield2Title;

  @NonNull
  public final AnalysisLinearLayout cornfield3Container;

  @NonNull
  public final NetImageView cornfield3Img;

  @NonNull
  public final TextView cornfield3SubTitle;

  @NonNull
  public final TextView cornfield3Title;

  @NonNull
  public final AnalysisRelativeLayout cornfield4Container;

  @NonNull
  public final NetImageView cornfield4Img;

  @NonNull
  public final TextView cornfield4SubTitle;

  @NonNull
  public final TextView cornfield4Title;

  @NonNull
  public final AnalysisRelativeLayout cornfield5Container;

  @NonNull
  public final NetImageView cornfield5Img;

  @NonNull
  public final TextView cornfield5SubTitle;

  @NonNull
  public final TextView cornfield5Title;

  /**
   * The only image field typed AnalysisNetImageView; each tile image is a plain NetImageView.
   */
  @NonNull
  public final AnalysisNetImageView cornfieldBannerImg;

  /**
   * A subclass must match this argument order exactly: tile one comes first and the banner comes
   * last, even though the banner holds slot 1 in ModuleCornfieldFiveTwoBindingImpl's bindings
   * array. A swapped pair of same-typed TextViews would compile and silently exchange title and
   * subtitle.
   */
  protected ModuleCornfieldFiveTwoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AnalysisLinearLayout cornfield1Container, NetImageView cornfield1Img,
      TextView cornfield1SubTitle, TextView cornfield1Title,
      LinearLayout cornfield1TitleContainer, AnalysisLinearLayout cornfield2Container,
      NetImageView cornfield2Img, TextView cornfield2SubTitle, TextView cornfield2Title,
      AnalysisLinearLayout cornfield3Container, NetImageView cornfield3Img,
      TextView cornfield3SubTitle, TextView cornfield3Title, AnalysisRelativeLayout cornfield4Container,
      NetImageView cornfield4Img, TextView cornfield4SubTitle, TextView cornfield4Title,
      LinearLayout cornfield4TitleContainer, AnalysisRelativeLayout cornfield5Container,
      NetImageView cornfield5Img, TextView cornfield5SubTitle, TextView cornfield5Title,
      AnalysisNetImageView cornfieldBannerImg) {
    // _localFieldCount sizes ViewDataBinding's table of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cornfield1Container = cornfield1Container;
    this.cornfield1Img = cornfield1Img;
    this.cornfield1SubTitle = cornfield1SubTitle;
    this.cornfield1Title = cornfield1Title;
    this.cornfield2Container = cornfield2Container;
    this.cornfield2Img = cornfield2Img;
    this.cornfield2SubTitle = cornfield2SubTitle;
    this.cornfield2Title = cornfield2Title;
    this.cornfield3Container = cornfield3Container;
    this.cornfield3Img = cornfield3Img;
    this.cornfield3SubTitle = cornfield3SubTitle;
    this.cornfield3Title = cornfield3Title;
    this.cornfield4Container = cornfield4Container;
    this.cornfield4Img = cornfield4Img;
    this.cornfield4SubTitle = cornfield4SubTitle;
    this.cornfield4Title = cornfield4Title;
    this.cornfield5Container = cornfield5Container;
    this.cornfield5Img = cornfield5Img;
    this.cornfield5SubTitle = cornfield5SubTitle;
    this.cornfield5Title = cornfield5Title;
    this.cornfieldBannerImg = cornfieldBannerImg;
  }

  @NonNull
  public static ModuleCornfieldFiveTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.module_cornfield_five_two with the default DataBindingComponent and
    // returns the binding mapped to that layout. The parent and attach flag behave as in
    // LayoutInflater.
    return ViewDataBinding.<ModuleCornfieldFiveTwoBinding>inflateInternal(inflater, R.layout.module_cornfield_five_two, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
