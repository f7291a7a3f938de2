/*
 * Concrete binding for a goods item layout with no variables or expressions, where every view is
 * reached by id. The static sViewsWithIds table gives eighteen ids the slots 1 to 18 in the array
 * that mapBindings fills, and slot 0 is the root LinearLayout. The private constructor casts those
 * slots and passes them to ModuleGoodsOneRoundItemBinding. invalidateAll sets the dirty flag,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class ModuleGoodsOneRoundItemBindingImpl extends ModuleGoodsOneRoundItemBinding  {

    /**
     * Slot numbers here must agree with the indices cast in the private constructor. Changing one
     * without the other hands the base class the wrong view or causes a ClassCastException.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root, 1);
        sViewsWithIds.put(R.id.goods_image, 2);
        sViewsWithIds.put(R.id.status, 3);
        sViewsWithIds.put(R.id.goods_brand_image, 4);
        sViewsWithIds.put(R.id.goods_act_image, 5);
        sViewsWithIds.put(R.id.warn_desc, 6);
        sViewsWithIds.put(R.id.module_one_goods_has_discount_layout, 7);
        sViewsWithIds.put(R.id.feature_tag_img, 8);
        sViewsWithIds.put(R.id.goods_desc, 9);
        sViewsWithIds.put(R.id.goods_name, 10);
        sViewsWithIds.put(R.id.tag_container, 11);
        sViewsWithIds.put(R.id.saleTag, 12);
        sViewsWithIds.put(R.id.tag_list_view, 13);
        sViewsWithIds.put(R.id.price_container, 14);
        sViewsWithIds.put(R.id.price_prefix, 15);
        sViewsWithIds.put(R.id.price, 16);
        sViewsWithIds.put(R.id.price_tag, 17);
        sViewsWithIds.put(R.id.goods_add_cart, 18);
    }

    public ModuleGoodsOneRoundItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots: slot 0 for the root plus the eighteen mapped ids, so the highest slot,
        // 18 for goods_add_cart, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private ModuleGoodsOneRoundItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Slot 8
        // (feature_tag_img) comes first, and slot 18 (goods_add_cart) comes third.
        super(bindingComponent, root, 0
            , (com.zalmetra.component.ui.view.NetImageView) bindings[8]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[5]
            , (android.widget.ImageView) bindings[18]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.zalmetra.component.ui.view.tagview.TagListView) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after setRootTag, so the first bind is scheduled only once this binding is recorded
        // on its root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L marks the single pending bind, and requestRebind then schedules
                // executeBindings instead of running it at once.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and value without storing anything, and reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the only work, since no view here takes a bound value;
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
