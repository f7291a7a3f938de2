/*
 * Exposes typed references for a layout with a banner image and four cornfield tiles. Each tile
 * has an AnalysisRelativeLayout container, a NetImageView image, a title and a subtitle, and the
 * banner is an AnalysisNetImageView. The static inflate creates the layout through the Data
 * Binding library. The protected constructor receives each tile's views plus one LinearLayout
 * title container per tile, and stores the tile views and the banner in final fields.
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
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;

public abstract class ModuleCornfieldFourOneBinding extends ViewDataBinding {
  /**
   * Fields run tile by tile as container, image, subtitle, title, and the banner field comes last.
   */
  @NonNull
  public final AnalysisRelativeLayout cornfield1Container;

  @NonNull
  public final NetImageView cornfield1Img;

  @NonNull
  public final TextView cornfield1SubTitle;

  @NonNull
  public final TextView cornfield1Title;

  @NonNull
  public final AnalysisRelativeLayout cornfield2Container;

  @NonNull
  public final NetImageView cornfield2Img;

  @NonNull
  public final TextView cornfield2SubTitle;

  @NonNull
  public final TextView cornfield2Title;

  @NonNull
  public final AnalysisRelativeLayout cornfield3Container;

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
  public final AnalysisNetImageView cornfieldBannerImg;

  /**
   * Each tile contributes five arguments in the order container, image, subtitle, title, title
   * container, so the banner is the last of 24 parameters. Subtitle precedes title and both are
   * TextView, so swapping them in a caller compiles and exchanges the texts.
   */
  protected ModuleCornfieldFourOneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AnalysisRelativeLayout cornfield1Container, NetImageView cornfield1Img,
      TextView cornfield1SubTitle, TextView cornfield1Title, LinearLayout cornfield1TitleContainer,
      AnalysisRelativeLayout cornfield2Container, NetImageView cornfield2Img,
      TextView cornfield2SubTitle, TextView cornfield2Title, LinearLayout cornfield2TitleContainer,
      AnalysisRelativeLayout cornfield3Container, NetImageView cornfield3Img,
      TextView cornfield3SubTitle, TextView cornfield3Title, LinearLayout cornfield3TitleContainer,
      AnalysisRelativeLayout cornfield4Container, NetImageView cornfield4Img,
      TextView cornfield4SubTitle, TextView cornfield4Title, LinearLayout cornfield4TitleContainer,
      AnalysisNetImageView cornfieldBannerImg) {
    // The subclass passes 0 here, so ViewDataBinding sets up no observed-field slots.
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
    this.cornfieldBannerImg = cornfieldBannerImg;
  }

  @NonNull
  public static ModuleCornfieldFourOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.module_cornfield_four_one with the default DataBindingComponent and
    // returns the library's binding for that layout, cast to this type.
    return ViewDataBinding.<ModuleCornfieldFourOneBinding>inflateInternal(inflater, R.layout.module_cornfield_four_one, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
