/*
 * Concrete binding for search_grid_item_diary. mapBindings fills a four-slot array: the root
 * AnalysisLinearLayout goes in slot 0, and the views for diary_cover, diary_desc and
 * diary_place_holder go in slots 1 to 3. The constructor casts them and passes them to the parent.
 * No variables or observable fields are bound, so the rebind cycle only sets and clears
 * mDirtyFlags.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class SearchGridItemDiaryBindingImpl extends SearchGridItemDiaryBinding  {

    /**
     * The ids carry a diary_ prefix while the parent's fields are named cover and desc, so this
     * map is what links each id to its field.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.diary_cover, 1);
        viewIdMap.put(R.id.diary_desc, 2);
        viewIdMap.put(R.id.diary_place_holder, 3);
    }

    public SearchGridItemDiaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }
    private SearchGridItemDiaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalmetra.component.ui.view.NetImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[0]).setTag(null);
        // The root must be an AnalysisLinearLayout for the cast above. After its tag is cleared,
        // setRootTag records this binding on it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean a rebind is still queued. The field starts with all bits set,
            // and invalidateAll narrows it to 0x1L.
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
            // No expressions are bound, so clearing the flags completes the rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
