/*
 * Maps the views of the three-block cornfield layout into the fields of
 * ModuleCornfieldThreeOneBinding and records whether a rebind is pending. A static table assigns
 * each view id a slot in the array that mapBindings builds from the root. The private constructor
 * hands those slots to the superclass in its parameter order. The constructor then calls
 * invalidateAll, which sets the dirty flag and requests a rebind. executeBindings only clears that
 * flag, since setVariable keeps no values and onFieldChange returns false.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ModuleCornfieldThreeOneBindingImpl extends ModuleCornfieldThreeOneBinding  {

    /**
     * No included layouts exist, so only sViewsWithIds drives the mapping.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 15 are assigned here, and slot 0 holds the root LinearLayout. Every index
        // must stay below the array size of 16 used in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_banner, 1);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_1_container, 2);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_1_title, 3);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_1_sub_title, 4);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_1_img, 5);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_2_container, 6);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_2_img, 7);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_2_title_container, 8);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_2_title, 9);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_2_sub_title, 10);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_3_container, 11);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_3_img, 12);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_3_title_container, 13);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_3_title, 14);
        sViewsWithIds.put(com.zalmetra.mobileshop.R.id.cornfield_3_sub_title, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Control flags.  Each is a bit that signals a change to the
    // corresponding part of the UI.
    private long mDirtyFlags = -1L;

    public ModuleCornfieldThreeOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 16 is one more than the highest slot, 15. Adding a view with index 16
        // would also need this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ModuleCornfieldThreeOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are ordered to match the superclass constructor, not the slot numbers. For
        // example, cornfield_2_title is slot 9 and cornfield_2_sub_title is slot 10, yet
        // bindings[10] is passed before bindings[9]. A cast that does not match the real view
        // class fails with ClassCastException during construction.
        super(bindingComponent, root, 0
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[2]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout) bindings[6]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout) bindings[11]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root LinearLayout's tag after mapping, then setRootTag associates this
        // binding with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, because it requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flag to 1 under the lock, replacing the initial -1. It stays nonzero
                // until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending. It is checked under the same lock used for
            // writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Neither argument is used or stored, and the result is always true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so a change is never reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work in a rebind pass is resetting the flag to 0.
            mDirtyFlags = 0;
        }
    }
}
