/*
 * Binds the subject grid item: the public constructor collects the layout's views by id, hands
 * them to the base class and marks the binding dirty. One dirty-flag word, read and written under
 * the instance lock, records whether a pass is pending. invalidateAll sets that word and requests
 * a rebind, and executeBindings clears it without touching any view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class SearchGridItemSubjectBindingImpl extends SearchGridItemSubjectBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each layout id to its slot in the bindings array; slot 0 is left for the root
        // layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root_view, 1);
        sViewsWithIds.put(R.id.square, 2);
        sViewsWithIds.put(R.id.img, 3);
        sViewsWithIds.put(R.id.text, 4);
    }

    public SearchGridItemSubjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a five-slot array (four mapped ids plus
        // the root), which the private constructor then casts to concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private SearchGridItemSubjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalmetra.component.ui.view.NetImageView) bindings[3]
            , (com.zalmetra.component.ui.view.SquareFixLinearLayout) bindings[1]
            , (com.zalmetra.component.ui.view.SquareRelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        ((com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be found from that view later; this comes
        // after the root's previous tag has been cleared.
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true until the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this binding uses; any nonzero value means a pass is
                // pending.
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
        // Accepts any variable id and reports it as set, without storing a value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field change, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending flag under the lock; no view is updated in the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
