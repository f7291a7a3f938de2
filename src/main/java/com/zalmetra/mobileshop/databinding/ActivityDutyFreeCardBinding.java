/*
 * Binds the six views of the duty free card layout: three TextViews, the NetImageView mapImg, and
 * two ImageViews (close and title). Instances come from inflate. The protected constructor only
 * stores what a subclass passes in.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * Data-binding base for activity_duty_free_card; ActivityDutyFreeCardBindingImpl supplies the views.
 */
public abstract class ActivityDutyFreeCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView airportCardExpressNo;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView flightNo;

  @NonNull
  public final NetImageView mapImg;

  @NonNull
  public final TextView time;

  /**
   * title is typed ImageView, so TextView calls such as setText are not available on it.
   */
  @NonNull
  public final ImageView title;

  /**
   * Parameter order matches field order. Swapping two TextView arguments, such as flightNo and
   * time, compiles but binds the wrong view to each field.
   */
  protected ActivityDutyFreeCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView airportCardExpressNo,
      ImageView close,
      TextView flightNo,
      NetImageView mapImg,
      TextView time,
      ImageView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.airportCardExpressNo = airportCardExpressNo;
    this.close = close;
    this.flightNo = flightNo;
    this.mapImg = mapImg;
    this.time = time;
    this.title = title;
  }

  @NonNull
  public static ActivityDutyFreeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing a non-null root with attachToRoot false still lets the inflater take layout
    // parameters from root without adding the views to it.
    return ViewDataBinding.<ActivityDutyFreeCardBinding>inflateInternal(inflater, R.layout.activity_duty_free_card, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
