/*
 * Data binding for a recommendation item with no variables. The constructor collects the root and
 * seven children into an eight-slot array using viewIdMap. It passes them to the superclass,
 * prepares the root view's tags and marks the binding dirty. executeBindings writes nothing to the
 * views and only clears dirtyFlags.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SingleLineTagsView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;

public class ModuleUserRecItemBindingImpl extends ModuleUserRecItemBinding {
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.user_avatar, 1);
        viewIdMap.put(R.id.user_name, 2);
        viewIdMap.put(R.id.user_level, 3);
        viewIdMap.put(R.id.time, 4);
        viewIdMap.put(R.id.rec_img, 5);
        viewIdMap.put(R.id.rec_desc, 6);
        viewIdMap.put(R.id.tags, 7);
    }

    public ModuleUserRecItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }

    private ModuleUserRecItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, recDesc comes from bindings[6] (rec_desc), userAvatar from bindings[1] and
        // rootLayout from bindings[0], the root.
        super(bindingComponent, root, 0, (TextView) bindings[6], (NetImageView) bindings[5], (AnalysisLinearLayout) bindings[0], (SingleLineTagsView) bindings[7], (TextView) bindings[4], (NetImageView) bindings[1], (NetImageView) bindings[3], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        // Clears the tag on the root view before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag bit 1 is the only bit this binding uses.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and reports success without keeping the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view is changed.
            this.dirtyFlags = 0;
        }
    }
}
