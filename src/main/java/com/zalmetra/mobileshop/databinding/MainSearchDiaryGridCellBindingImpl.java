/*
 * Concrete binding for the diary grid cell. A static table maps nine view IDs to slots 1–9,
 * mapBindings fills a ten-slot array from the inflated root, and the private constructor casts
 * each slot to the field it feeds. With no variables, mDirtyFlags only records whether the initial
 * pass is still pending: the field starts all ones, invalidateAll sets 0x1, and executeBindings
 * clears it without writing to any view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class MainSearchDiaryGridCellBindingImpl extends MainSearchDiaryGridCellBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.diary_cover, 1);
        sViewsWithIds.put(R.id.diary_desc, 2);
        sViewsWithIds.put(R.id.diary_praise, 3);
        sViewsWithIds.put(R.id.diary_praise_icon, 4);
        sViewsWithIds.put(R.id.diary_praise_count, 5);
        sViewsWithIds.put(R.id.diary_praise_zan, 6);
        sViewsWithIds.put(R.id.user_avatar_container, 7);
        sViewsWithIds.put(R.id.user_avatar, 8);
        sViewsWithIds.put(R.id.user_name, 9);
    }

    public MainSearchDiaryGridCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 10 is the highest index in sViewsWithIds (9) plus one, which leaves slot
        // 0 for the root AnalysisLinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    /**
     * Arguments follow the parent constructor's order, not slot order. For example praiseCount
     * takes slot 5 and praiseIcon takes slot 4, matching diary_praise_count and diary_praise_icon
     * in the table.
     */
    private MainSearchDiaryGridCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalmetra.component.ui.view.NetImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        ((com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[0]).setTag(null);
        // Ties the root view to this binding so the library can find the binding from the view.
        // The root's own tag is cleared just before this call.
        setRootTag(root);
        // Sets the pending bit and schedules the first pass through requestRebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any variableId even though nothing is stored, because the cell has
            // no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the pending flag is cleared here, since no view depends on a variable.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
