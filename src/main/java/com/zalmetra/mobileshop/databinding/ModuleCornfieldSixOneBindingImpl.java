/*
 * Connects the inflated layout's views to the typed fields declared in
 * ModuleCornfieldSixOneBinding and tracks whether a rebind is pending. A static table gives each
 * view id a slot in the array that mapBindings fills. The private constructor passes those slots
 * to the superclass in the order its constructor expects. Construction ends with invalidateAll,
 * which marks the binding dirty and asks for a rebind. executeBindings then only clears the dirty
 * flag, because setVariable stores nothing and onFieldChange never reports a change.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ModuleCornfieldSixOneBindingImpl extends ModuleCornfieldSixOneBinding  {

    /**
     * Null means the layout has no included layouts to map, so mapBindings works only from
     * sViewsWithIds.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry gives the array slot for a view id. Slot 0 is kept for the root LinearLayout,
        // so the indices run from 1 to 19 and must stay below the array size of 20 passed in the
        // public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_banner, 1);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_1_container, 2);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_1_title, 3);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_1_sub_title, 4);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_1_img, 5);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_2_container, 6);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_2_title, 7);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_2_sub_title, 8);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_2_img, 9);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_3_container, 10);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_3_title, 11);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_3_sub_title, 12);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_3_img, 13);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_4_title_container, 14);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_4_title, 15);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_4_sub_title, 16);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_4_img, 17);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_5_img, 18);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_6_img, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Control flags.  Each is a bit that signals a change to the
    // corresponding part of the UI.
    private long mDirtyFlags = -1L;

    public ModuleCornfieldSixOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns a 20-element array indexed by slot.
        // The size must be larger than the highest index in sViewsWithIds, which is 19, so a new
        // view given index 20 would need the size raised to 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ModuleCornfieldSixOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts follow the superclass parameter
        // order, not slot order. For example, cornfield_4_title_container sits in slot 14 but is
        // passed after slots 17, 16 and 15. A view whose real class differs from its cast throws
        // ClassCastException here, during construction.
        super(bindingComponent, root, 0
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[2]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[6]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[10]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[14]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView) bindings[18]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView) bindings[19]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root LinearLayout's tag is cleared once mapBindings has read it, and setRootTag then
        // records this binding against the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This has to be the last step, after every field is assigned, because it requests a
        // rebind that can lead to executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writes 1 under the instance lock, replacing the initial -1. Any nonzero value
                // makes hasPendingBindings return true until executeBindings resets it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that invalidateAll and executeBindings use for
            // their writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments, stores nothing and returns true for any variable id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are updated here. Only the flag is cleared, so hasPendingBindings returns
            // false after the pass.
            mDirtyFlags = 0;
        }
    }
}
