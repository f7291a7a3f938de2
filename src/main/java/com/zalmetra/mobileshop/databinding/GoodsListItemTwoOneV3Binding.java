/*
 * Binds the V3 goods card layout by explicit lookup. bind searches the card's descendants by id,
 * checks that each required view exists, and builds the binding only when all are found. The root
 * must itself be a GoodsCardV3View, and it is kept both as the root and as goodsCard. The
 * constructor accepts every found view but stores only those two, so the other lookups serve as a
 * check that the layout matches. A missing view ends in a NullPointerException naming its
 * resource.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SquareRelativeLayout;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsSpuImgsView;

import org.jaltara.wdplayer.VideoView;

public final class GoodsListItemTwoOneV3Binding implements ViewBinding {
  @NonNull
  private final GoodsCardV3View rootView;

  @NonNull
  public final GoodsCardV3View goodsCard;

  /**
   * Apart from rootView and goodsCard, these parameters are only checked for presence by bind and
   * are not kept.
   */
  private GoodsListItemTwoOneV3Binding(@NonNull GoodsCardV3View rootView,
      @NonNull NetImageView activityImage, @NonNull TagListView customTagListView,
      @NonNull NetImageView featureTagsImg,
      @NonNull SquareRelativeLayout goodsItemImageContainer, @NonNull TextView goodsName,
      @NonNull NetImageView image, @NonNull LinearLayout infoContainer, @NonNull TextView price,
      @NonNull LinearLayout priceContainer, @NonNull RelativeLayout priceContainerWrapper,
      @NonNull TextView pricePrefix, @NonNull TextView priceTag, @NonNull GoodsCardV3View goodsCard,
      @NonNull TextView saleTag, @NonNull GoodsSpuImgsView skuImgContainer,
      @NonNull TextView slogon, @NonNull TagListView tagListView, @NonNull NetImageView type,
      @NonNull VideoView video, @NonNull TextView warnDesc) {
    this.rootView = rootView;
    this.goodsCard = goodsCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the card itself, which is the same object as goodsCard.
    return rootView;
  }

  @NonNull
  public static GoodsListItemTwoOneV3Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a break leaves this block, id therefore
    // names exactly the view that was not found.
    missingId: {
      id = R.id.activity_image;
      // findChildViewById returns null when no descendant of rootView has this id, and that null
      // triggers the break.
      NetImageView activityImage = ViewBindings.findChildViewById(rootView, id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.customTagListView;
      TagListView customTagListView = ViewBindings.findChildViewById(rootView, id);
      if (customTagListView == null) {
        break missingId;
      }

      id = R.id.feature_tags_img;
      NetImageView featureTagsImg = ViewBindings.findChildViewById(rootView, id);
      if (featureTagsImg == null) {
        break missingId;
      }

      id = R.id.goods_item_image_container;
      SquareRelativeLayout goodsItemImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (goodsItemImageContainer == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.image;
      NetImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.price_container_wrapper;
      RelativeLayout priceContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (priceContainerWrapper == null) {
        break missingId;
      }

      id = R.id.price_prefix;
      TextView pricePrefix = ViewBindings.findChildViewById(rootView, id);
      if (pricePrefix == null) {
        break missingId;
      }

      id = R.id.price_tag;
      TextView priceTag = ViewBindings.findChildViewById(rootView, id);
      if (priceTag == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a GoodsCardV3View throws
      // ClassCastException here rather than the missing-view error.
      GoodsCardV3View goodsCard = (GoodsCardV3View) rootView;

      id = R.id.saleTag;
      TextView saleTag = ViewBindings.findChildViewById(rootView, id);
      if (saleTag == null) {
        break missingId;
      }

      id = R.id.sku_img_container;
      GoodsSpuImgsView skuImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (skuImgContainer == null) {
        break missingId;
      }

      id = R.id.slogon;
      TextView slogon = ViewBindings.findChildViewById(rootView, id);
      if (slogon == null) {
        break missingId;
      }

      id = R.id.tag_list_view;
      TagListView tagListView = ViewBindings.findChildViewById(rootView, id);
      if (tagListView == null) {
        break missingId;
      }

      id = R.id.type;
      NetImageView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.warn_desc;
      TextView warnDesc = ViewBindings.findChildViewById(rootView, id);
      if (warnDesc == null) {
        break missingId;
      }

      // goodsCard is passed twice, once as rootView and once for the goodsCard field, because both
      // are the same view.
      return new GoodsListItemTwoOneV3Binding(goodsCard, activityImage,
          customTagListView, featureTagsImg, goodsItemImageContainer, goodsName, image,
          infoContainer, price, priceContainer, priceContainerWrapper, pricePrefix, priceTag,
          goodsCard, saleTag, skuImgContainer, slogon, tagListView, type, video, warnDesc);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if price is
    // absent, the message ends with price's name in package:id/price form. The label and this
    // local share the name missingId, which Java allows because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
