/*
 * Binds the video grid item: the public constructor maps five view ids into slots, casts them into
 * the base class's fields and marks the binding dirty. A lock-guarded flag word records a pending
 * pass. invalidateAll sets it and requests a rebind, and executeBindings clears it without
 * updating views.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class SearchGridItemVideoBindingImpl extends SearchGridItemVideoBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run cover 1, title 2, desc 3, count 4, duration 5; slot 0 is the root layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.desc, 3);
        sViewsWithIds.put(R.id.count, 4);
        sViewsWithIds.put(R.id.duration, 5);
    }

    public SearchGridItemVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are filled: five mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private SearchGridItemVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes count, cover, desc, duration, title in that order, so slots
        // 4, 1, 3, 5, 2 are passed in that sequence; reordering either list mismatches the casts.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        ((com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[0]).setTag(null);
        // Tags the root with this binding after its previous tag is cleared, so the binding can be
        // fetched from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used; nonzero means pending.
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
        // Reports any id as set without storing it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there is nothing to observe.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag under the lock; no view changes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
