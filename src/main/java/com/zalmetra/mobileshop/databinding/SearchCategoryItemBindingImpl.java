/*
 * Concrete binding for search_category_item. The public constructor walks the inflated tree once
 * with mapBindings and fills a three-slot array: slot 0 is the root LinearLayout, and slots 1 and
 * 2 are the views registered in viewIdMap. It then hands the image and text views to the parent
 * class. The layout binds no variables or observable fields, so the cycle of invalidateAll,
 * requestRebind and executeBindings only sets and clears mDirtyFlags without touching any view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class SearchCategoryItemBindingImpl extends SearchCategoryItemBinding  {

    /**
     * Maps each view id to its slot in the bindings array. The size passed to mapBindings is one
     * more than the highest slot, leaving slot 0 for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.img, 1);
        viewIdMap.put(R.id.desc, 2);
    }

    public SearchCategoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }
    private SearchCategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the R.id.desc view and slot 1 the R.id.img view, matching the parent
        // constructor's parameter order of desc, then img.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root's tag is cleared just before this, so setRootTag can store this binding on the
        // root view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the single flag bit this binding uses, and any non-zero value makes
                // hasPendingBindings report true until executeBindings runs.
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
            // There is nothing to apply to the views, so executing a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
