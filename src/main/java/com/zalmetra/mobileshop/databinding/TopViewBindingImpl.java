/*
 * Concrete binding for top_view that finds the layout's views and hands them to TopViewBinding. A
 * static table maps each view id to a slot, and mapBindings fills a nine-slot array with slot 0 as
 * the root LinearLayout. The constructor casts each slot to its view type. dirtyFlags records
 * pending rebinds under the object's lock: invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reads it. The layout has no variables or observed fields, so binding only
 * clears the flag.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.PriceSortView;

public class TopViewBindingImpl extends TopViewBinding {

    @Nullable
    private static final SparseIntArray viewIdIndexMap;

    static {
        // Slot numbers are indexes into the bindings array. For example, R.id.top_right_text maps
        // to slot 6, which the constructor casts to TextView and passes as rightText. Slot 0 is
        // left for the root.
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.top_view_back, 1);
        viewIdIndexMap.put(R.id.top_view_title_logo, 2);
        viewIdIndexMap.put(R.id.top_view_text, 3);
        viewIdIndexMap.put(R.id.top_view_share, 4);
        viewIdIndexMap.put(R.id.top_view_search, 5);
        viewIdIndexMap.put(R.id.top_right_text, 6);
        viewIdIndexMap.put(R.id.top_view_price_sort, 7);
        viewIdIndexMap.put(R.id.top_view_bottom_line, 8);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the first
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public TopViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 9 covers root slot 0 plus the eight mapped ids in slots 1 through 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdIndexMap));
    }

    // The mapped views must be resolved once before the super constructor runs.
    private TopViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must agree with the slot in viewIdIndexMap. A mismatch would hand the
        // wrong view to a field or fail the cast.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0],
                (TextView) bindings[6],
                (ImageView) bindings[1],
                (View) bindings[8],
                (PriceSortView) bindings[7],
                (ImageView) bindings[5],
                (ImageView) bindings[4],
                (TextView) bindings[3],
                (LinearLayoutCompat) bindings[2]);
        // Clears the tag left on the root layout once mapping has read it.
        this.rootLayout.setTag(null);
        // Registers this binding on the root view so the data-binding library can look it up from
        // that view later.
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the lock, but requestRebind is called after the lock is
        // released.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag value, including the initial -1, means a rebind is still pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the argument is ignored and true comes back for any
        // variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the constructor passes a local field count of
        // 0, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions need evaluating. Resetting the flag to zero makes hasPendingBindings
            // return false until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }
}
