/*
 * Data-binding implementation for a layout rooted at a RelativeLayout that declares no variables
 * and no bound expressions. Its constructor maps eleven id-tagged views into slots 1 to 11 and
 * passes them to the base class. invalidateAll and executeBindings only set and clear a
 * lock-guarded dirty mask, so binding never updates a view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class LiveRoomInfoVerticalBindingImpl extends LiveRoomInfoVerticalBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the layout's ids; slot 0, absent here, is the root RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.desc, 2);
        sViewsWithIds.put(R.id.live_location, 3);
        sViewsWithIds.put(R.id.gift_goods_root, 4);
        sViewsWithIds.put(R.id.gift_title, 5);
        sViewsWithIds.put(R.id.gift_desc, 6);
        sViewsWithIds.put(R.id.gift_goods_container, 7);
        sViewsWithIds.put(R.id.brand_container, 8);
        sViewsWithIds.put(R.id.brand_logo, 9);
        sViewsWithIds.put(R.id.brand_attention, 10);
        sViewsWithIds.put(R.id.brand_desc, 11);
    }

    public LiveRoomInfoVerticalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, indexes 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private LiveRoomInfoVerticalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional to the base constructor. Slot 6 (gift_desc) comes before slots
        // 7, 4 and 5, so the order must match that constructor's parameters.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * One bit is enough, as nothing is bound; it keeps hasPendingBindings true until
     * executeBindings runs.
     */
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
            return variableSet;
    }

    /**
     * No observable fields exist, so every change is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
            return false;
        }
    }

    /**
     * Only clears the mask; no view is written.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
