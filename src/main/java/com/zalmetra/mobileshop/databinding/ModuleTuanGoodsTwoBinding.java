/*
 * View binding for a layout that shows two goods items side by side. inflate inflates
 * module_tuan_goods_two and casts the root. It then checks four children in order: the divider,
 * the left item, the right item and the view container. Each item view is wrapped by
 * ModuleTuanGoodsTwoItemBinding.bind, so every item field is reached through itemLeft or
 * itemRight. The first missing id ends the checks with a NullPointerException that names it.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;

public final class ModuleTuanGoodsTwoBinding implements ViewBinding {
    @NonNull
    private final AnalysisLinearLayout rootView;
    @NonNull
    public final View divider;
    /**
     * Sub-binding for the left item, giving access to its name, image, prices and tags.
     */
    @NonNull
    public final ModuleTuanGoodsTwoItemBinding itemLeft;
    /**
     * Sub-binding for the right item; it has the same child ids as the left item but is found
     * under its own root.
     */
    @NonNull
    public final ModuleTuanGoodsTwoItemBinding itemRight;

    /**
     * The same root object arrives as both rootView and moduleGoodsTwo; moduleGoodsTwo and
     * goodsTwoViewContainer are not stored.
     */
    private ModuleTuanGoodsTwoBinding(@NonNull AnalysisLinearLayout rootView, @NonNull AnalysisLinearLayout moduleGoodsTwo, @NonNull View divider, @NonNull ModuleTuanGoodsTwoItemBinding itemLeft, @NonNull ModuleTuanGoodsTwoItemBinding itemRight, @NonNull LinearLayout goodsTwoViewContainer) {
        this.rootView = rootView;
        this.divider = divider;
        this.itemLeft = itemLeft;
        this.itemRight = itemRight;
    }

    @Override
    @NonNull
    public AnalysisLinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ModuleTuanGoodsTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.module_tuan_goods_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast comes before any lookup, so a root of another type fails with
        // ClassCastException before any missing-view check runs.
        AnalysisLinearLayout moduleGoodsTwo = (AnalysisLinearLayout) root;
        int id;
        View divider = ViewBindings.findChildViewById(root, R.id.goods_item_divider_up);
        if (divider != null) {
            View _goods_two_item_left = ViewBindings.findChildViewById(root, R.id.goods_two_item_left);
            if (_goods_two_item_left != null) {
                // bind can itself throw a NullPointerException that names a view missing inside
                // the left item, before the right item is looked up.
                ModuleTuanGoodsTwoItemBinding itemLeft = ModuleTuanGoodsTwoItemBinding.bind(_goods_two_item_left);
                View _goods_two_item_right = ViewBindings.findChildViewById(root, R.id.goods_two_item_right);
                if (_goods_two_item_right != null) {
                    ModuleTuanGoodsTwoItemBinding itemRight = ModuleTuanGoodsTwoItemBinding.bind(_goods_two_item_right);
                    LinearLayout goodsTwoViewContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.goods_two_view_container);
                    if (goodsTwoViewContainer != null) {
                        return new ModuleTuanGoodsTwoBinding(moduleGoodsTwo, moduleGoodsTwo, divider, itemLeft, itemRight, goodsTwoViewContainer);
                    }
                    id = R.id.goods_two_view_container;
                } else {
                    id = R.id.goods_two_item_right;
                }
            } else {
                id = R.id.goods_two_item_left;
            }
        } else {
            id = R.id.goods_item_divider_up;
        }
        // The message holds the full resource name of the first missing id, found in the order the
        // checks above run.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
