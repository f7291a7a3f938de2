/*
 * Holds typed references to the views of a two-brand module layout. Each of the two FrameLayout
 * tiles has a background image, a logo image, a name text and a tag text. The static inflate
 * builds the layout through the Data Binding library and returns the binding. The constructor
 * stores each view a subclass passes in a final field. The class declares no binding variables, so
 * these fields are the only way it offers to reach the views.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public abstract class ModuleBrandTwoBinding extends ViewDataBinding {
  /**
   * The first five fields belong to brand one and the last five to brand two, each group in the
   * order tile, background, logo, name, tag.
   */
  @NonNull
  public final FrameLayout brand1;

  @NonNull
  public final NetImageView brand1Bg;

  @NonNull
  public final NetImageView brand1Logo;

  @NonNull
  public final TextView brand1Name;

  @NonNull
  public final TextView brand1Tag;

  @NonNull
  public final FrameLayout brand2;

  @NonNull
  public final NetImageView brand2Bg;

  @NonNull
  public final NetImageView brand2Logo;

  @NonNull
  public final TextView brand2Name;

  @NonNull
  public final TextView brand2Tag;

  protected ModuleBrandTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout brand1, NetImageView brand1Bg, NetImageView brand1Logo, TextView brand1Name,
      TextView brand1Tag, FrameLayout brand2, NetImageView brand2Bg, NetImageView brand2Logo,
      TextView brand2Name, TextView brand2Tag) {
    // Hands the component, root and local field count to ViewDataBinding, which sizes its table of
    // observed fields from the count; ModuleBrandTwoBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.brand1 = brand1;
    this.brand1Bg = brand1Bg;
    this.brand1Logo = brand1Logo;
    this.brand1Name = brand1Name;
    this.brand1Tag = brand1Tag;
    this.brand2 = brand2;
    this.brand2Bg = brand2Bg;
    this.brand2Logo = brand2Logo;
    this.brand2Name = brand2Name;
    this.brand2Tag = brand2Tag;
  }

  @NonNull
  public static ModuleBrandTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.module_brand_two into the given parent with the default
    // DataBindingComponent and returns the binding the library maps to that layout. With
    // attachToRoot false, the parent only supplies layout params.
    return ViewDataBinding.<ModuleBrandTwoBinding>inflateInternal(inflater, R.layout.module_brand_two, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
