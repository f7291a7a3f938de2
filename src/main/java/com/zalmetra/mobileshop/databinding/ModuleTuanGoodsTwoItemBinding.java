/*
 * Binds an item view that already exists instead of inflating one. The two-item binding calls bind
 * once for its left view and once for its right view. bind treats the given view as the item root
 * and looks up five required children inside it. It throws a NullPointerException that names the
 * first one missing. The same root object is exposed both through getRoot and through itemLayout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.SingleLineTagsView;
import com.zalmetra.component.ui.view.WDNetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;

public final class ModuleTuanGoodsTwoItemBinding implements ViewBinding {
    @NonNull
    private final AnalysisLinearLayout rootView;
    @NonNull
    public final LinearLayoutCompat goodsInfoContainer;
    @NonNull
    public final AnalysisLinearLayout itemLayout;
    @NonNull
    public final TextView goodsName;
    @NonNull
    public final WDNetImageView image;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView tuanPrice;
    @NonNull
    public final SingleLineTagsView tagListView;

    private ModuleTuanGoodsTwoItemBinding(@NonNull AnalysisLinearLayout rootView, @NonNull LinearLayoutCompat goodsInfoContainer, @NonNull AnalysisLinearLayout itemLayout, @NonNull TextView goodsName, @NonNull WDNetImageView image, @NonNull TextView price, @NonNull TextView tuanPrice, @NonNull SingleLineTagsView tagListView) {
        this.rootView = rootView;
        this.goodsInfoContainer = goodsInfoContainer;
        this.itemLayout = itemLayout;
        this.goodsName = goodsName;
        this.image = image;
        this.price = price;
        this.tuanPrice = tuanPrice;
        this.tagListView = tagListView;
    }

    @Override
    @NonNull
    public AnalysisLinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ModuleTuanGoodsTwoItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups search only beneath rootView. Because the left and right items share these child
        // ids, a bind call on each item root finds that item's own views.
        LinearLayoutCompat goodsInfoContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.goods_info_container);
        if (goodsInfoContainer != null) {
            // The cast happens only after the container is found, so a root of the wrong type
            // throws ClassCastException at this point.
            AnalysisLinearLayout itemLayout = (AnalysisLinearLayout) rootView;
            TextView goodsName = (TextView) ViewBindings.findChildViewById(rootView, R.id.goods_name);
            if (goodsName != null) {
                WDNetImageView image = (WDNetImageView) ViewBindings.findChildViewById(rootView, R.id.image);
                if (image != null) {
                    TextView price = (TextView) ViewBindings.findChildViewById(rootView, R.id.module_tuan_goods_list_price);
                    if (price != null) {
                        TextView tuanPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.module_tuan_goods_list_tuan_price);
                        if (tuanPrice != null) {
                            SingleLineTagsView tagListView = (SingleLineTagsView) ViewBindings.findChildViewById(rootView, R.id.tagListView);
                            if (tagListView != null) {
                                // itemLayout is passed twice, once as the root and once as the
                                // itemLayout field.
                                return new ModuleTuanGoodsTwoItemBinding(itemLayout, goodsInfoContainer, itemLayout, goodsName, image, price, tuanPrice, tagListView);
                            }
                            id = R.id.tagListView;
                        } else {
                            id = R.id.module_tuan_goods_list_tuan_price;
                        }
                    } else {
                        id = R.id.module_tuan_goods_list_price;
                    }
                } else {
                    id = R.id.image;
                }
            } else {
                id = R.id.goods_name;
            }
        } else {
            id = R.id.goods_info_container;
        }
        // The message names the first id, in check order, that was not found under rootView.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
