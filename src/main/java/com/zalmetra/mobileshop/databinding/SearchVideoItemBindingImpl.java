/*
 * Binds the video item layout and applies one variable, paddingTop, to the root layout. Setting
 * the variable, directly or through setVariable with id 13, stores it, sets dirty bit 0x1,
 * notifies listeners and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings
 * snapshots and clears the flags under the lock, and when either bit is set it unboxes the value
 * and sets the root's top padding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zalmetra.mobileshop.R;

public class SearchVideoItemBindingImpl extends SearchVideoItemBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run imageView 1, title 2, play_count 3, duration 4; slot 0 is the root layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.play_count, 3);
        sViewsWithIds.put(R.id.duration, 4);
    }
    /**
     * The root layout kept so executeBindings can set its top padding.
     */
    @NonNull
    private final com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout mboundView0;

    public SearchVideoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are filled: four mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private SearchVideoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is the root, stored here because it is the only view the binding pass changes.
        this.mboundView0 = (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set all flag bits before this body runs; invalidateAll narrows
        // them to 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; it replaces the word, so a pending 0x1 is
                // dropped, yet the 0x3 mask in executeBindings still triggers the padding update.
                mDirtyFlags = 0x2L;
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
        // Only id 13, paddingTop, is handled; any other id returns false so callers know it was
        // not set.
        boolean variableSet = true;
        // 13 is the variable id of paddingTop
        if (13 == variableId) {
            setPaddingTop((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaddingTop(@Nullable java.lang.Integer PaddingTop) {
        // The value is stored before the flag is raised, so the pass reads the new value.
        this.mPaddingTop = PaddingTop;
        synchronized(this) {
            // Bit 0x1 marks paddingTop dirty without clearing the invalidate-all bit.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for property 13, then schedules the binding pass.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field change; the local field count is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a flag set during the pass stays
            // pending for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so both steps below use the same value.
        java.lang.Integer paddingTop = mPaddingTop;
        int paddingTopInt1 = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // safeUnbox maps null to 0; setPaddingTop(null) then 0x1 & 0x3 != 0 gives padding
                // 0, and 12 gives 12.
                paddingTopInt1 = ViewDataBinding.safeUnbox(paddingTop);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Sets only the root's top padding, leaving its other sides unchanged.
            ViewBindingAdapter.setPaddingTop(this.mboundView0, paddingTopInt1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
