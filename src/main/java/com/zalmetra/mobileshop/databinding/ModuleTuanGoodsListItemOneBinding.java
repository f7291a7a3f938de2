/*
 * View binding for a goods list item layout. inflate inflates module_tuan_goods_list_item_one
 * without attaching it, then adds it to the parent only when asked. It then looks up six required
 * children in a fixed order. If a lookup fails, the nested checks stop there and a
 * NullPointerException names the resource of the first missing id. goods_info_container is
 * required to be present but is not kept in a field.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.SingleLineTagsView;
import com.zalmetra.component.ui.view.WDNetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;

public final class ModuleTuanGoodsListItemOneBinding implements ViewBinding {
    @NonNull
    private final AnalysisLinearLayout rootView;
    @NonNull
    public final TextView goodsListItemOne;
    @NonNull
    public final WDNetImageView image;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView tuanPrice;
    @NonNull
    public final SingleLineTagsView tagListView;

    /**
     * goodsInfoContainer is only a constructor argument; no field keeps it.
     */
    private ModuleTuanGoodsListItemOneBinding(@NonNull AnalysisLinearLayout rootView, @NonNull LinearLayoutCompat goodsInfoContainer, @NonNull TextView goodsListItemOne, @NonNull WDNetImageView image, @NonNull TextView price, @NonNull TextView tuanPrice, @NonNull SingleLineTagsView tagListView) {
        this.rootView = rootView;
        this.goodsListItemOne = goodsListItemOne;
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
    public static ModuleTuanGoodsListItemOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the item root rather than the parent, so the view is
        // added by hand below. With attachToParent true and a null parent, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.module_tuan_goods_list_item_one, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Set only on the failure path, to the id of the first view that was not found.
        int id;
        // The checks are nested in a fixed order, so if both goods_info_container and image are
        // missing, only goods_info_container is reported.
        LinearLayoutCompat goodsInfoContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.goods_info_container);
        if (goodsInfoContainer != null) {
            TextView goodsListItemOne = (TextView) ViewBindings.findChildViewById(root, R.id.goods_name);
            if (goodsListItemOne != null) {
                WDNetImageView image = (WDNetImageView) ViewBindings.findChildViewById(root, R.id.image);
                if (image != null) {
                    TextView price = (TextView) ViewBindings.findChildViewById(root, R.id.module_tuan_goods_list_price);
                    if (price != null) {
                        TextView tuanPrice = (TextView) ViewBindings.findChildViewById(root, R.id.module_tuan_goods_list_tuan_price);
                        if (tuanPrice != null) {
                            SingleLineTagsView tagListView = (SingleLineTagsView) ViewBindings.findChildViewById(root, R.id.tagListView);
                            if (tagListView != null) {
                                // The root cast throws ClassCastException if the layout root is
                                // not an AnalysisLinearLayout.
                                return new ModuleTuanGoodsListItemOneBinding((AnalysisLinearLayout) root, goodsInfoContainer, goodsListItemOne, image, price, tuanPrice, tagListView);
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
        // getResourceName turns the id into its full resource name. For example, a missing price
        // view gives "Missing required view with ID: " followed by the package, "id/" and
        // "module_tuan_goods_list_price".
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
