/*
 * Declares the abstract data binding for the rank board header, exposing three goods slots that
 * each carry the same ten views. Each slot has a container, image, status, description, price,
 * new-user price tag and VIP tip, plus a hot-rank container with its icon and text. The protected
 * constructor receives every view by position from a generated subclass and copies it into a
 * public final field. The inflate method builds the concrete binding from the rank_board_header
 * layout through the data binding library, and callers then read the fields directly.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public abstract class RankBoardHeaderBinding extends ViewDataBinding {
  /**
   * Fields whose names start with goods1 belong to one slot; the goods2 and goods3 fields repeat
   * the same set for the other two slots.
   */
  @NonNull
  public final FrameLayout goods1Container;

  @NonNull
  public final TextView goods1Desc;

  @NonNull
  public final LinearLayout goods1HotContainer;

  @NonNull
  public final NetImageView goods1HotIcon;

  @NonNull
  public final TextView goods1HotRankDesc;

  @NonNull
  public final NetImageView goods1Img;

  @NonNull
  public final TextView goods1NewUserPriceTag;

  @NonNull
  public final TextView goods1Price;

  @NonNull
  public final TextView goods1Status;

  @NonNull
  public final TextView goods1VipTip;

  @NonNull
  public final FrameLayout goods2Container;

  @NonNull
  public final TextView goods2Desc;

  @NonNull
  public final LinearLayout goods2HotContainer;

  @NonNull
  public final NetImageView goods2HotIcon;

  @NonNull
  public final TextView goods2HotRankDesc;

  @NonNull
  public final NetImageView goods2Img;

  @NonNull
  public final TextView goods2NewUserPriceTag;

  @NonNull
  public final TextView goods2Price;

  @NonNull
  public final TextView goods2Status;

  @NonNull
  public final TextView goods2VipTip;

  @NonNull
  public final FrameLayout goods3Container;

  @NonNull
  public final TextView goods3Desc;

  @NonNull
  public final LinearLayout goods3HotContainer;

  @NonNull
  public final NetImageView goods3HotIcon;

  @NonNull
  public final TextView goods3HotRankDesc;

  @NonNull
  public final NetImageView goods3Img;

  @NonNull
  public final TextView goods3NewUserPriceTag;

  @NonNull
  public final TextView goods3Price;

  @NonNull
  public final TextView goods3Status;

  @NonNull
  public final TextView goods3VipTip;

  /**
   * Subclasses must pass parameters in exactly this order, because every view goes by position and
   * many share a type; swapping two TextViews would still compile but wire the wrong views.
   */
  protected RankBoardHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dragStoreBanner, FrameLayout goods1, TextView goods1Desc,
      LinearLayout goods1HotContainer, NetImageView goods1HotIcon, TextView goods1HotRankDesc,
      NetImageView goods1Img, TextView goods1Price, TextView goods1Status, TextView goods1VipTip,
      FrameLayout goods2, TextView goods2Desc, LinearLayout goods2HotContainer,
      NetImageView goods2HotIcon, TextView goods2HotRankDesc, NetImageView goods2Img,
      TextView goods2Price, TextView goods2Status, TextView goods2VipTip, FrameLayout goods3,
      TextView goods3Desc, LinearLayout goods3HotContainer, NetImageView goods3HotIcon,
      TextView goods3HotRankDesc, NetImageView goods3Img, TextView goods3Price,
      TextView goods3Status, TextView goods3VipTip, TextView goodsTagNewUserPrice1,
      TextView goodsTagNewUserPrice2, TextView goodsTagNewUserPrice3,
      RelativeLayout stageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    // Several parameters are renamed on the way in; for example, goods1 becomes goods1Container
    // and goodsTagNewUserPrice1 becomes goods1NewUserPriceTag.
    this.goods1Container = goods1;
    this.goods1Desc = goods1Desc;
    this.goods1HotContainer = goods1HotContainer;
    this.goods1HotIcon = goods1HotIcon;
    this.goods1HotRankDesc = goods1HotRankDesc;
    this.goods1Img = goods1Img;
    this.goods1Price = goods1Price;
    this.goods1Status = goods1Status;
    this.goods1VipTip = goods1VipTip;
    this.goods2Container = goods2;
    this.goods2Desc = goods2Desc;
    this.goods2HotContainer = goods2HotContainer;
    this.goods2HotIcon = goods2HotIcon;
    this.goods2HotRankDesc = goods2HotRankDesc;
    this.goods2Img = goods2Img;
    this.goods2Price = goods2Price;
    this.goods2Status = goods2Status;
    this.goods2VipTip = goods2VipTip;
    this.goods3Container = goods3;
    this.goods3Desc = goods3Desc;
    this.goods3HotContainer = goods3HotContainer;
    this.goods3HotIcon = goods3HotIcon;
    this.goods3HotRankDesc = goods3HotRankDesc;
    this.goods3Img = goods3Img;
    this.goods3Price = goods3Price;
    this.goods3Status = goods3Status;
    this.goods3VipTip = goods3VipTip;
    this.goods1NewUserPriceTag = goodsTagNewUserPrice1;
    this.goods2NewUserPriceTag = goodsTagNewUserPrice2;
    this.goods3NewUserPriceTag = goodsTagNewUserPrice3;
  }

  @NonNull
  public static RankBoardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the library's default binding component, so any component set through
    // DataBindingUtil.setDefaultComponent applies to this inflation.
    return ViewDataBinding.<RankBoardHeaderBinding>inflateInternal(inflater, R.layout.rank_board_header, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
