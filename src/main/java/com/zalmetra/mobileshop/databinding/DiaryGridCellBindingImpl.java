/*
 * Builds the data-binding object for a diary grid cell. The public constructor collects the
 * layout's seventeen views into an array by id. The private constructor passes sixteen of them to
 * the DiaryGridCellBinding superclass and clears the root's tag. A single pending-flag word drives
 * rebinding: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, and
 * no variables or observed fields feed into it.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;

public class DiaryGridCellBindingImpl extends DiaryGridCellBinding  {

    @Nullable
    private static final SparseIntArray VIEW_INDEX_BY_ID = new SparseIntArray();

    /**
     * Starts at -1, with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long pendingFlags = -1;
    static {
        VIEW_INDEX_BY_ID.put(R.id.bg_view, 1);
        VIEW_INDEX_BY_ID.put(R.id.content_container, 2);
        VIEW_INDEX_BY_ID.put(R.id.diary_cover, 3);
        VIEW_INDEX_BY_ID.put(R.id.user_avatar_container, 4);
        VIEW_INDEX_BY_ID.put(R.id.user_avatar, 5);
        VIEW_INDEX_BY_ID.put(R.id.user_name, 6);
        VIEW_INDEX_BY_ID.put(R.id.bottom_container, 7);
        VIEW_INDEX_BY_ID.put(R.id.diary_desc, 8);
        VIEW_INDEX_BY_ID.put(R.id.tag_view_container, 9);
        VIEW_INDEX_BY_ID.put(R.id.tag_desc, 10);
        VIEW_INDEX_BY_ID.put(R.id.view_count, 11);
        VIEW_INDEX_BY_ID.put(R.id.diary_praise, 12);
        VIEW_INDEX_BY_ID.put(R.id.applauseView, 13);
        VIEW_INDEX_BY_ID.put(R.id.diary_praise_count, 14);
        VIEW_INDEX_BY_ID.put(R.id.diary_praise_zan, 15);
        VIEW_INDEX_BY_ID.put(R.id.praise_hotspot, 16);
    }

    public DiaryGridCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root and fills a 17-element array, one slot per mapped id plus the
        // root at index 0. The size must stay one more than the highest index in VIEW_INDEX_BY_ID,
        // which is 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, VIEW_INDEX_BY_ID));
    }
    private DiaryGridCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalmetra.mobileshop.biz.community.widget.ApplauseView) bindings[13]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            );
        ((AnalysisRelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the bindings dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them; with a single flag bit, 0x1
                // means everything is dirty.
                pendingFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the id and value are ignored and every call returns true.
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
            // Only clears the flags; no view is written because there are no bound expressions.
            pendingFlags = 0;
        }
    }
}
