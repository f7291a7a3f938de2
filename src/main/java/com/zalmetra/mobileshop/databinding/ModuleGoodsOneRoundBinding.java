/*
 * Abstract data-binding type for the module_goods_one_round layout that exposes the title row, the
 * current and total page text views, and a CircleViewPager. inflate passes the layout to
 * ViewDataBinding.inflateInternal with the default binding component. The concrete binding created
 * there resolves the views and hands them to the protected constructor, which stores them.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.mobileshop.R;

public abstract class ModuleGoodsOneRoundBinding extends ViewDataBinding {
  @NonNull
  public final TextView currentPager;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final TextView totalPager;

  @NonNull
  public final CircleViewPager viewPager;

  protected ModuleGoodsOneRoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView currentPager, TextView title, RelativeLayout titleContainer, TextView totalPager,
      CircleViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentPager = currentPager;
    this.title = title;
    this.titleContainer = titleContainer;
    this.totalPager = totalPager;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ModuleGoodsOneRoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The cast needs module_goods_one_round to be bound by a subclass of this type; any other
    // result throws ClassCastException.
    return (ModuleGoodsOneRoundBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.module_goods_one_round, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
