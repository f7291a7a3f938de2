/*
 * Exposes the views of a cornfield layout with four tiles and three more images. Tiles one to
 * three each have an AnalysisLinearLayout container, a NetImageView image, a title and a subtitle.
 * Tile four has no container field: it has an AnalysisNetImageView image and an
 * AnalysisLinearLayout title container. cornfieldImgOne, cornfieldImgTwo and cornfieldImgThree are
 * further AnalysisNetImageView views. The static inflate creates the layout through the Data
 * Binding library, and the protected constructor keeps every view argument it receives in a final
 * field.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView;

public abstract class ModuleCornfieldSixOneBinding extends ViewDataBinding {
  /**
   * Tiles one to three each take four fields: container, image, subtitle, title.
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

  /**
   * Unlike tiles one to three, tile four's image is an AnalysisNetImageView.
   */
  @NonNull
  public final AnalysisNetImageView cornfield4Img;

  @NonNull
  public final TextView cornfield4SubTitle;

  @NonNull
  public final TextView cornfield4Title;

  /**
   * The only title container kept as a field in this class.
   */
  @NonNull
  public final AnalysisLinearLayout cornfield4TitleContainer;

  @NonNull
  public final AnalysisNetImageView cornfieldImgOne;

  @NonNull
  public final AnalysisNetImageView cornfieldImgTwo;

  @NonNull
  public final AnalysisNetImageView cornfieldImgThree;

  /**
   * A subclass must pass the 19 views in exactly this order. Neighbouring arguments of the same
   * type, such as each subtitle and title, compile in either order, so a mix-up shows only at
   * runtime.
   */
  protected ModuleCornfieldSixOneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AnalysisLinearLayout cornfield1Container, NetImageView cornfield1Img,
      TextView cornfield1SubTitle, TextView cornfield1Title,
      AnalysisLinearLayout cornfield2Container, NetImageView cornfield2Img,
      TextView cornfield2SubTitle, TextView cornfield2Title,
      AnalysisLinearLayout cornfield3Container, NetImageView cornfield3Img,
      TextView cornfield3SubTitle, TextView cornfield3Title, AnalysisNetImageView cornfield4Img,
      TextView cornfield4SubTitle, TextView cornfield4Title,
      AnalysisLinearLayout cornfield4TitleContainer, AnalysisNetImageView cornfieldImgOne,
      AnalysisNetImageView cornfieldImgTwo, AnalysisNetImageView cornfieldImgThree) {
    // The local field count sizes ViewDataBinding's table of observed fields.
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
    this.cornfield4Img = cornfield4Img;
    this.cornfield4SubTitle = cornfield4SubTitle;
    this.cornfield4Title = cornfield4Title;
    this.cornfield4TitleContainer = cornfield4TitleContainer;
    this.cornfieldImgOne = cornfieldImgOne;
    this.cornfieldImgTwo = cornfieldImgTwo;
    this.cornfieldImgThree = cornfieldImgThree;
  }

  @NonNull
  public static ModuleCornfieldSixOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.module_cornfield_six_one with the default DataBindingComponent and returns
    // the binding the library maps to that layout. The parent and attachToRoot act as in
    // LayoutInflater.
    return ViewDataBinding.<ModuleCornfieldSixOneBinding>inflateInternal(inflater, R.layout.module_cornfield_six_one, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
