/*
 * Holds direct references to the eleven views of the live-room info layout so callers can set text
 * and images without looking views up. Each reference is final and set once by the constructor.
 * The static inflate builds the view tree through ViewDataBinding and returns it typed as this
 * class.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * Data-binding base for live_room_info_vertical; LiveRoomInfoVerticalBindingImpl supplies the views.
 */
public abstract class LiveRoomInfoVerticalBinding extends ViewDataBinding {
  @NonNull
  public final TextView brandAttention;

  @NonNull
  public final RelativeLayout brandContainer;

  @NonNull
  public final TextView brandDesc;

  @NonNull
  public final NetImageView brandLogo;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView giftDesc;

  @NonNull
  public final LinearLayout giftGoodsContainer;

  @NonNull
  public final LinearLayout giftGoodsRoot;

  @NonNull
  public final TextView giftTitle;

  @NonNull
  public final TextView liveLocation;

  @NonNull
  public final TextView title;

  /**
   * Arguments after _localFieldCount are assigned by position to the same-named fields, so a
   * subclass must pass them in exactly this order. The first three arguments go unchanged to
   * ViewDataBinding.
   */
  protected LiveRoomInfoVerticalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView brandAttention,
      RelativeLayout brandContainer,
      TextView brandDesc,
      NetImageView brandLogo,
      TextView desc,
      TextView giftDesc,
      LinearLayout giftGoodsContainer,
      LinearLayout giftGoodsRoot,
      TextView giftTitle,
      TextView liveLocation,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandAttention = brandAttention;
    this.brandContainer = brandContainer;
    this.brandDesc = brandDesc;
    this.brandLogo = brandLogo;
    this.desc = desc;
    this.giftDesc = giftDesc;
    this.giftGoodsContainer = giftGoodsContainer;
    this.giftGoodsRoot = giftGoodsRoot;
    this.giftTitle = giftTitle;
    this.liveLocation = liveLocation;
    this.title = title;
  }

  /**
   * root lends its layout params to the new view, and attachToRoot decides whether the view is
   * also added to it. The default component is whatever DataBindingUtil.setDefaultComponent last
   * stored, or null if it was never set.
   */
  @NonNull
  public static LiveRoomInfoVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LiveRoomInfoVerticalBinding>inflateInternal(inflater, R.layout.live_room_info_vertical, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
