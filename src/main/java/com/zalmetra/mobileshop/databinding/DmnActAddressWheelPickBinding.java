/*
 * Inflates the address wheel-picker layout and exposes its wheel, divider line and confirm text as
 * fields. inflate looks up each required child in a fixed order (content, province_wheel,
 * wheel_line, wheel_ok) and throws on the first id it cannot find. The FrameLayout root is
 * returned by both getRoot and getRootLayout.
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

public final class DmnActAddressWheelPickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WheelPicker provinceWheel;

  @NonNull
  public final View wheelLine;

  @NonNull
  public final TextView wheelOk;

  /**
   * content is required by inflate and checked for presence, but it is not kept as a field.
   */
  private DmnActAddressWheelPickBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout content, @NonNull WheelPicker provinceWheel,
      @NonNull View wheelLine, @NonNull TextView wheelOk) {
    this.rootView = rootView;
    this.provinceWheel = provinceWheel;
    this.wheelLine = wheelLine;
    this.wheelOk = wheelOk;
  }

  @NonNull
  public static DmnActAddressWheelPickBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the returned view is the layout's own root, which is
    // later cast to FrameLayout.
    View rootView = inflater.inflate(R.layout.dmn_act_address_wheel_pick, null, false);
    int id;
    // id is updated before each lookup, so breaking out of this block leaves it naming the view
    // that failed.
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.province_wheel;
      WheelPicker provinceWheel = ViewBindings.findChildViewById(rootView, id);
      if (provinceWheel == null) {
        break missingId;
      }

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

      return new DmnActAddressWheelPickBinding((FrameLayout) rootView, content, provinceWheel,
          wheelLine, wheelOk);
    }
    // For example, if wheel_line is absent, id still holds R.id.wheel_line and the exception
    // message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
