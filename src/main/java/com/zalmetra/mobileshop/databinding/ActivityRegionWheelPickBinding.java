/*
 * Binds the region wheel pick layout: a FrameLayout root holding three WheelPicker views named for
 * province, city and district levels, a content RelativeLayout, a wheel_line view and a wheel_ok
 * text. inflate resolves six ids in a fixed order, throwing NullPointerException with the first
 * missing id's resource name; if all are found the private constructor stores the root, the three
 * wheels, wheel_line and wheel_ok.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelPicker;

public final class ActivityRegionWheelPickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WheelPicker cityLevelWheel;

  @NonNull
  public final WheelPicker districtLevelWheel;

  @NonNull
  public final WheelPicker provinceLevelWheel;

  @NonNull
  public final View wheelLine;

  @NonNull
  public final TextView wheelOk;

  /**
   * The three WheelPicker parameters share a type, so inflate must pass them as city, district,
   * province in this order; a swap would compile yet put the wrong wheel in each field.
   */
  private ActivityRegionWheelPickBinding(@NonNull FrameLayout rootView,
      @NonNull WheelPicker cityLevelWheel, @NonNull RelativeLayout content,
      @NonNull WheelPicker districtLevelWheel, @NonNull WheelPicker provinceLevelWheel,
      @NonNull View wheelLine, @NonNull TextView wheelOk) {
    this.rootView = rootView;
    this.cityLevelWheel = cityLevelWheel;
    this.districtLevelWheel = districtLevelWheel;
    this.provinceLevelWheel = provinceLevelWheel;
    this.wheelLine = wheelLine;
    this.wheelOk = wheelOk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegionWheelPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller attaches the returned root.
    View rootView = inflater.inflate(R.layout.activity_region_wheel_pick, null, false);
    int id;
    missingId: {
      id = R.id.city_level_wheel;
      WheelPicker cityLevelWheel = ViewBindings.findChildViewById(rootView, id);
      if (cityLevelWheel == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.district_level_wheel;
      WheelPicker districtLevelWheel = ViewBindings.findChildViewById(rootView, id);
      if (districtLevelWheel == null) {
        break missingId;
      }

      id = R.id.province_level_wheel;
      WheelPicker provinceLevelWheel = ViewBindings.findChildViewById(rootView, id);
      if (provinceLevelWheel == null) {
        break missingId;
      }

      // Resolved as a plain View, so any view class at wheel_line satisfies this lookup.
      id = R.id.wheel_line;
      View wheelLine = ViewBindings.findChildViewById(rootView, id);
      if (wheelLine == null) {
        break missingId;
      }

      id = R.id.wheel_ok;
      TextView wheelOk = ViewBindings.findChildViewById(rootView, id);
      if (wheelOk == null) {
        break missingId;
      }

      // Cast assumes the layout root is a FrameLayout.
      return new ActivityRegionWheelPickBinding((FrameLayout) rootView, cityLevelWheel, content,
          districtLevelWheel, provinceLevelWheel, wheelLine, wheelOk);
    }
    // Only reached via break; id holds the first failed lookup, e.g. R.id.district_level_wheel
    // when that is the earliest absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
