/*
 * Binds the wxgroup grid item, whose root is a square layout holding a frame layout and an image.
 * The public constructor maps the two ids to slots 1 and 2, passes them to the base class, clears
 * the root's tag and marks the binding dirty. A lock-guarded flag word tracks a pending pass, and
 * executeBindings only resets it.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class SearchGridItemWxgroupBindingImpl extends SearchGridItemWxgroupBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // analysisLayout maps to slot 1 and img to slot 2; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.analysisLayout, 1);
        sViewsWithIds.put(R.id.img, 2);
    }

    public SearchGridItemWxgroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: two mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SearchGridItemWxgroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout) bindings[1]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
            );
        ((com.zalmetra.component.ui.view.SquareFixLinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so the view can lead back to it.
        setRootTag(root);
        // Starts with a pending pass by setting the flag and scheduling a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used here.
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
        // Any id is reported as set and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field change; the local field count is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass resets the flag under the lock and updates no view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
