/*
 * Declares the data-binding base for the goods_detail_bond_goods_cell layout, keeping the root
 * LinearLayout, the count and price texts and the divider view as final fields. inflate delegates
 * to the data binding runtime with the default component, and attachToParent decides whether the
 * new row is added to group.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public abstract class GoodsDetailBondGoodsCellBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView count;
    @NonNull
    public final View dividerLine;
    @NonNull
    public final TextView price;

    /**
     * i goes to the base as the number of observed local fields; the four views arrive already
     * resolved by the subclass.
     */
    protected GoodsDetailBondGoodsCellBinding(Object obj, View view, int i, LinearLayout rootLayout, TextView count, View dividerLine, TextView price) {
        super(obj, view, i);
        this.rootLayout = rootLayout;
        this.count = count;
        this.dividerLine = dividerLine;
        this.price = price;
    }

    @NonNull
    public static GoodsDetailBondGoodsCellBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup group, boolean attachToParent) {
        return (GoodsDetailBondGoodsCellBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.goods_detail_bond_goods_cell, group, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
