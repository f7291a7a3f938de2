/*
 * Exposes the eighteen views of the single goods item layout as final fields filled once by the
 * constructor. These cover images, name and description, the price row with its prefix and tag,
 * sale and status labels, a tag list and a warning line. Callers obtain an instance through
 * inflate and then write to the views directly. The class adds no state of its own beyond what
 * ViewDataBinding keeps.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;

/**
 * Data-binding base for module_goods_one_round_item; ModuleGoodsOneRoundItemBindingImpl supplies the views.
 */
public abstract class ModuleGoodsOneRoundItemBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView featureTagImg;

  @NonNull
  public final NetImageView goodsActImage;

  @NonNull
  public final ImageView goodsAddCart;

  @NonNull
  public final NetImageView goodsBrandImage;

  @NonNull
  public final TextView goodsDesc;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final LinearLayout moduleOneGoodsHasDiscountLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final TextView pricePrefix;

  @NonNull
  public final TextView priceTag;

  /**
   * This field shares its name with the inflate parameter root but is unrelated. That parameter is
   * the prospective parent, while this field is a view inside the layout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView saleTag;

  @NonNull
  public final TextView status;

  @NonNull
  public final RelativeLayout tagContainer;

  @NonNull
  public final TagListView tagListView;

  @NonNull
  public final TextView warnDesc;

  /**
   * View arguments follow the fields' declaration order one to one. Eight of them are TextViews,
   * so the compiler cannot catch two swapped at a call site.
   */
  protected ModuleGoodsOneRoundItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView featureTagImg,
      NetImageView goodsActImage,
      ImageView goodsAddCart,
      NetImageView goodsBrandImage,
      TextView goodsDesc,
      NetImageView goodsImage,
      TextView goodsName,
      LinearLayout moduleOneGoodsHasDiscountLayout,
      TextView price,
      LinearLayout priceContainer,
      TextView pricePrefix,
      TextView priceTag,
      LinearLayout root,
      TextView saleTag,
      TextView status,
      RelativeLayout tagContainer,
      TagListView tagListView,
      TextView warnDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.featureTagImg = featureTagImg;
    this.goodsActImage = goodsActImage;
    this.goodsAddCart = goodsAddCart;
    this.goodsBrandImage = goodsBrandImage;
    this.goodsDesc = goodsDesc;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.moduleOneGoodsHasDiscountLayout = moduleOneGoodsHasDiscountLayout;
    this.price = price;
    this.priceContainer = priceContainer;
    this.pricePrefix = pricePrefix;
    this.priceTag = priceTag;
    this.root = root;
    this.saleTag = saleTag;
    this.status = status;
    this.tagContainer = tagContainer;
    this.tagListView = tagListView;
    this.warnDesc = warnDesc;
  }

  /**
   * Passing a null root means no layout params are taken from a parent, and attachToRoot then has
   * no effect.
   */
  @NonNull
  public static ModuleGoodsOneRoundItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ModuleGoodsOneRoundItemBinding>inflateInternal(inflater, R.layout.module_goods_one_round_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
