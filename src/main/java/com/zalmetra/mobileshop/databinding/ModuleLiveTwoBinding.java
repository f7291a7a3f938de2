/*
 * Binds the module_live_two layout, which holds two live panels in parallel sets of fields. Each
 * panel has a FrameLayout container, a ScaleTextureView surface, background and corner images, and
 * title, subtitle and hit-count text. Fields ending in 1 belong to the first panel and fields
 * ending in 2 to the second. All fields are final and are filled once by the protected
 * constructor. The static inflate creates the layout and returns it typed as this binding.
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

import org.jaltara.player.widget.ScaleTextureView;

public abstract class ModuleLiveTwoBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView bg1Image;

  @NonNull
  public final NetImageView corner1Image;

  @NonNull
  public final TextView hits1;

  @NonNull
  public final TextView subTitle1;

  @NonNull
  public final TextView title1;

  @NonNull
  public final NetImageView bg2Image;

  @NonNull
  public final NetImageView corner2Image;

  @NonNull
  public final TextView hits2;

  @NonNull
  public final TextView subTitle2;

  @NonNull
  public final TextView title2;

  @NonNull
  public final FrameLayout liveOneLayout;

  @NonNull
  public final ScaleTextureView surfaceView1;

  @NonNull
  public final ScaleTextureView surfaceView2;

  @NonNull
  public final FrameLayout liveTwoLayout;

  /**
   * Parameters come as the first panel's images and text, then the second panel's, then containers
   * and surfaces interleaved (liveOneLayout, surfaceView1, surfaceView2, liveTwoLayout). Many
   * share a type, so a wrong order still compiles but binds the wrong panel.
   */
  protected ModuleLiveTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView bg1Image, NetImageView corner1Image, TextView hits1, TextView subTitle1,
      TextView title1, NetImageView bg2Image, NetImageView corner2Image, TextView hits2,
      TextView subTitle2, TextView title2, FrameLayout liveOneLayout,
      ScaleTextureView surfaceView1, ScaleTextureView surfaceView2, FrameLayout liveTwoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg1Image = bg1Image;
    this.corner1Image = corner1Image;
    this.hits1 = hits1;
    this.subTitle1 = subTitle1;
    this.title1 = title1;
    this.bg2Image = bg2Image;
    this.corner2Image = corner2Image;
    this.hits2 = hits2;
    this.subTitle2 = subTitle2;
    this.title2 = title2;
    this.liveOneLayout = liveOneLayout;
    this.surfaceView1 = surfaceView1;
    this.surfaceView2 = surfaceView2;
    this.liveTwoLayout = liveTwoLayout;
  }

  /**
   * The root and attachToRoot arguments follow LayoutInflater rules. The cast relies on the data
   * binding library mapping module_live_two to its concrete binding.
   */
  @NonNull
  public static ModuleLiveTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return (ModuleLiveTwoBinding)inflateInternal(inflater, R.layout.module_live_two, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
