/*
 * Concrete binding for search_grid_item_aladin. mapBindings fills a three-slot array from the
 * inflated tree: the root SquareFixLinearLayout goes in slot 0, and the views for
 * R.id.analysisLayout and R.id.img go in slots 1 and 2. The constructor hands these to the parent.
 * The layout binds no variables or observable fields, so invalidateAll, hasPendingBindings and
 * executeBindings only manage mDirtyFlags.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class SearchGridItemAladinBindingImpl extends SearchGridItemAladinBinding  {

    /**
     * R.id.img ends up in the parent's field named image, so the id name and the field name differ
     * here.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.analysisLayout, 1);
        viewIdMap.put(R.id.img, 2);
    }

    public SearchGridItemAladinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }
    private SearchGridItemAladinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout) bindings[1]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
            );
        ((com.zalmetra.component.ui.view.SquareFixLinearLayout) bindings[0]).setTag(null);
        // The cast on slot 0 requires the layout root to be a SquareFixLinearLayout. Its tag is
        // cleared before setRootTag stores this binding on the root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit; requestRebind then schedules executeBindings.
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
            // Clearing the flags is the whole rebind, since no view value depends on a variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
