/*
 * Data-binding class for a five-view layout that binds no data. It maps the root and four
 * id-tagged views into slots for the superclass, and binding passes only reset one dirty bit
 * without touching any view.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

public class RankBoardMoreBoardBindingImpl extends RankBoardMoreBoardBinding {
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        viewIndexById.put(R.id.module_top_n_title, 1);
        viewIndexById.put(R.id.indicatorCurr, 2);
        viewIndexById.put(R.id.indicatorTotal, 3);
        viewIndexById.put(R.id.view_pager, 4);
    }

    public RankBoardMoreBoardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 and the four ids above at 1 to 4; the layout has no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIndexById));
    }

    private RankBoardMoreBoardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[1], (LinearLayout) bindings[0], (ViewPager) bindings[4]);
        // rootLayout is not declared here, so it comes from the superclass, which received the
        // root LinearLayout from slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    protected boolean onFieldChange(int i, Object localFieldObj, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted without being stored.
        return true;
    }
}
