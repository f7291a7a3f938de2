/*
 * Keeps typed, final references to the eight views of one round goods item: three image views and
 * five text views. They are set once in the constructor and reached after inflate builds the
 * layout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * Data-binding base for module_goods_five_round_item; ModuleGoodsFiveRoundItemBindingImpl supplies the views.
 */
public abstract class ModuleGoodsFiveRoundItemBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView bottomLeftImg;

  @NonNull
  public final TextView discount;

  @NonNull
  public final NetImageView goodsImg;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsTagNewUserPrice;

  @NonNull
  public final TextView goodsVipTagTip;

  @NonNull
  public final TextView price;

  @NonNull
  public final NetImageView topRightImg;

  /**
   * Each view argument lands in the field of the same name, in the order listed. Five of them are
   * TextViews, so swapping two at a call site still compiles but binds the wrong view.
   */
  protected ModuleGoodsFiveRoundItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView bottomLeftImg,
      TextView discount,
      NetImageView goodsImg,
      TextView goodsName,
      TextView goodsTagNewUserPrice,
      TextView goodsVipTagTip,
      TextView price,
      NetImageView topRightImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLeftImg = bottomLeftImg;
    this.discount = discount;
    this.goodsImg = goodsImg;
    this.goodsName = goodsName;
    this.goodsTagNewUserPrice = goodsTagNewUserPrice;
    this.goodsVipTagTip = goodsVipTagTip;
    this.price = price;
    this.topRightImg = topRightImg;
  }

  /**
   * Inflates module_goods_five_round_item with the default binding component. With attachToRoot
   * false, the returned view only takes root's layout params and must be added by the caller.
   */
  @NonNull
  public static ModuleGoodsFiveRoundItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ModuleGoodsFiveRoundItemBinding>inflateInternal(inflater, R.layout.module_goods_five_round_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
