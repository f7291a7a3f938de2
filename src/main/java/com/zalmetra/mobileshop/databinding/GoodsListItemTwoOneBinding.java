/*
 * Typed references to the 29 views of a goods list cell, set once by a subclass constructor and
 * created through inflate. activityImage, featureTagsImg and type are Fresco SimpleDraweeView,
 * loaded with setImageURI or a controller, while image is the component's NetImageView. The cell
 * also has Fq and new-user price tags, each as a top and a bottom TextView, two add-to-cart views
 * of different types, and an icNoStock TextView.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SquareRelativeLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView;

/**
 * Data-binding base for goods_list_item_two_one; GoodsListItemTwoOneBindingImpl supplies the views.
 */
public abstract class GoodsListItemTwoOneBinding extends ViewDataBinding {
  @NonNull
  public final TextView actAppraise;

  @NonNull
  public final RelativeLayout actLayout;

  @NonNull
  public final TextView actPrice;

  @NonNull
  public final CardView actTagContainer;

  @NonNull
  public final TextView actTagDesc;

  /**
   * This is a SimpleDraweeView, so its picture should go through setImageURI or a
   * DraweeController. Setting it with plain ImageView bitmap calls bypasses Fresco's drawee
   * hierarchy.
   */
  @NonNull
  public final SimpleDraweeView activityImage;

  @NonNull
  public final Button addCartBig;

  @NonNull
  public final ImageView addCartSmall;

  @NonNull
  public final TextView featureTagsDesc;

  @NonNull
  public final SimpleDraweeView featureTagsImg;

  @NonNull
  public final LinearLayout featureTagsLayout;

  @NonNull
  public final SquareRelativeLayout goodsItemImageContainer;

  @NonNull
  public final TextView goodsName;

  /**
   * The Fq tag is a pair of TextViews, top and bottom, like the new-user price pair below. Each
   * view is set and shown separately.
   */
  @NonNull
  public final TextView goodsTagFqBot;

  @NonNull
  public final TextView goodsTagFqTop;

  @NonNull
  public final TextView goodsTagNewUserPriceBot;

  @NonNull
  public final TextView goodsTagNewUserPriceTop;

  /**
   * icNoStock is typed TextView, so it takes text or compound drawables rather than an image
   * source.
   */
  @NonNull
  public final TextView icNoStock;

  /**
   * image is the only NetImageView in this cell. The other image views are SimpleDraweeView or
   * ImageView and need their own loading calls.
   */
  @NonNull
  public final NetImageView image;

  @NonNull
  public final LinearLayout infoContainer;

  /**
   * rootLayout is typed AnalysisLinearLayout from the analysis view package, giving direct access
   * to that class without a cast.
   */
  @NonNull
  public final AnalysisLinearLayout rootLayout;

  @NonNull
  public final TextView shopPrice;

  @NonNull
  public final TextView singlePrice;

  @NonNull
  public final LinearLayout singlePriceContainer;

  @NonNull
  public final TextView slogon;

  @NonNull
  public final TextView status;

  /**
   * type is a SimpleDraweeView, so it shows an image, not text.
   */
  @NonNull
  public final SimpleDraweeView type;

  @NonNull
  public final VipTagView vipTagView;

  @NonNull
  public final TextView warnDesc;

  /**
   * Takes the 29 views in field order. Same-typed neighbours such as goodsTagFqBot and
   * goodsTagFqTop can be swapped without a compile error, and each would then land in the other's
   * field.
   */
  protected GoodsListItemTwoOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actAppraise,
      RelativeLayout actLayout,
      TextView actPrice,
      CardView actTagContainer,
      TextView actTagDesc,
      SimpleDraweeView activityImage,
      Button addCartBig,
      ImageView addCartSmall,
      TextView featureTagsDesc,
      SimpleDraweeView featureTagsImg,
      LinearLayout featureTagsLayout,
      SquareRelativeLayout goodsItemImageContainer,
      TextView goodsName,
      TextView goodsTagFqBot,
      TextView goodsTagFqTop,
      TextView goodsTagNewUserPriceBot,
      TextView goodsTagNewUserPriceTop,
      TextView icNoStock,
      NetImageView image,
      LinearLayout infoContainer,
      AnalysisLinearLayout rootLayout,
      TextView shopPrice,
      TextView singlePrice,
      LinearLayout singlePriceContainer,
      TextView slogon,
      TextView status,
      SimpleDraweeView type,
      VipTagView vipTagView,
      TextView warnDesc) {
    // super must run first. It stores the root and the observed-field count in ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.actAppraise = actAppraise;
    this.actLayout = actLayout;
    this.actPrice = actPrice;
    this.actTagContainer = actTagContainer;
    this.actTagDesc = actTagDesc;
    this.activityImage = activityImage;
    this.addCartBig = addCartBig;
    this.addCartSmall = addCartSmall;
    this.featureTagsDesc = featureTagsDesc;
    this.featureTagsImg = featureTagsImg;
    this.featureTagsLayout = featureTagsLayout;
    this.goodsItemImageContainer = goodsItemImageContainer;
    this.goodsName = goodsName;
    this.goodsTagFqBot = goodsTagFqBot;
    this.goodsTagFqTop = goodsTagFqTop;
    this.goodsTagNewUserPriceBot = goodsTagNewUserPriceBot;
    this.goodsTagNewUserPriceTop = goodsTagNewUserPriceTop;
    this.icNoStock = icNoStock;
    this.image = image;
    this.infoContainer = infoContainer;
    this.rootLayout = rootLayout;
    this.shopPrice = shopPrice;
    this.singlePrice = singlePrice;
    this.singlePriceContainer = singlePriceContainer;
    this.slogon = slogon;
    this.status = status;
    this.type = type;
    this.vipTagView = vipTagView;
    this.warnDesc = warnDesc;
  }

  /**
   * root may be null. attachToRoot decides whether the cell is added to root straight away.
   */
  @NonNull
  public static GoodsListItemTwoOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates goods_list_item_two_one through DataBindingUtil with the default binding component.
    return ViewDataBinding.<GoodsListItemTwoOneBinding>inflateInternal(inflater, R.layout.goods_list_item_two_one, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
