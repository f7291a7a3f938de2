/*
 * Concrete binding for search_grid_item_select. mapBindings fills a seven-slot array: the root
 * AnalysisFrameLayout goes in slot 0, and six id-mapped views go in slots 1 to 6. The constructor
 * casts each to the type the parent constructor expects. No variables or observable fields are
 * bound, so the rebind cycle only sets and clears mDirtyFlags.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class SearchGridItemSelectBindingImpl extends SearchGridItemSelectBinding  {

    /**
     * root_view is mapped to slot 3 like any child view. It is distinct from the layout root,
     * which always takes slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.bgImg, 1);
        viewIdMap.put(R.id.gradient, 2);
        viewIdMap.put(R.id.root_view, 3);
        viewIdMap.put(R.id.text, 4);
        viewIdMap.put(R.id.square, 5);
        viewIdMap.put(R.id.img, 6);
    }

    public SearchGridItemSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }
    private SearchGridItemSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order differs from slot order: img comes from slot 6 and text from slot 4. The
        // indexes here, not the order of viewIdMap, decide which view each field gets.
        super(bindingComponent, root, 0
            , (com.zalmetra.component.ui.view.NetImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[6]
            , (com.zalmetra.component.ui.view.SquareFixLinearLayout) bindings[3]
            , (com.zalmetra.component.ui.view.SquareRelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        ((com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout) bindings[0]).setTag(null);
        // Runs after slot 0's tag is cleared, so the root carries a reference to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the initial all-bits value to the single dirty bit before requestRebind
                // schedules executeBindings.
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
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in the views depends on a variable, so the rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
