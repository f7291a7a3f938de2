/*
 * Concrete binding for search_dialog_collect_card. The public constructor lets mapBindings walk
 * the inflated tree and fill a 13-slot array: slot 0 is the root LinearLayout, and slots 1 to 12
 * are the views whose ids viewIdMap lists. It then passes them to the parent constructor in that
 * constructor's parameter order. No variables or observable fields are bound, so the rebind cycle
 * only sets and clears mDirtyFlags.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class SearchDialogCollectCardBindingImpl extends SearchDialogCollectCardBinding  {

    /**
     * Slot numbers follow this map, not the field order of the parent class. For example, close is
     * slot 1 but closeIcon is the second constructor argument, and action is slot 12 but
     * actionLayout comes first.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.close, 1);
        viewIdMap.put(R.id.image, 2);
        viewIdMap.put(R.id.image2, 3);
        viewIdMap.put(R.id.first, 4);
        viewIdMap.put(R.id.nums, 5);
        viewIdMap.put(R.id.confirm, 6);
        viewIdMap.put(R.id.rule, 7);
        viewIdMap.put(R.id.next, 8);
        viewIdMap.put(R.id.nickname, 9);
        viewIdMap.put(R.id.no, 10);
        viewIdMap.put(R.id.date, 11);
        viewIdMap.put(R.id.action, 12);
    }

    public SearchDialogCollectCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the highest slot, 12, plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, viewIdMap));
    }
    private SearchDialogCollectCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments read slots 12, 1, 6, 11, 4, 2, 3, 8, 9, 10, 5, 7, and each is cast to the
        // type its parameter expects. Changing viewIdMap without updating these indexes hands
        // views to the wrong fields or fails a cast.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.FrameLayout) bindings[4]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Runs after the root's tag is cleared, so the root view ends up holding a reference to
        // this binding.
        setRootTag(root);
        // Marks the binding dirty and asks the library to schedule a rebind.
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
            // Any set bit counts as pending. Before the constructor's invalidateAll, the field
            // starts with all bits set.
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
        // Always false because no observable object is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bound expressions there is nothing to write into the views, so a rebind just
            // clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
