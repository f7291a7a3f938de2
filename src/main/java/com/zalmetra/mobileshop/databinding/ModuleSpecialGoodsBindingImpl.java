/*
 * Data-binding class for a seven-view layout that binds no data. The constructor maps the views
 * into slots and hands them to the superclass. Each binding pass only clears the single dirty bit,
 * so no view is ever updated from here.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

public class ModuleSpecialGoodsBindingImpl extends ModuleSpecialGoodsBinding {
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    private long dirtyFlags = -1;
    /**
     * The root view at slot 0 is kept in this class instead of being passed to the superclass
     * constructor.
     */
    private final LinearLayout rootLayout;

    static {
        viewIndexById.put(R.id.title_container, 1);
        viewIndexById.put(R.id.title, 2);
        viewIndexById.put(R.id.pager_index_container, 3);
        viewIndexById.put(R.id.current_pager, 4);
        viewIndexById.put(R.id.total_pager, 5);
        viewIndexById.put(R.id.view_pager, 6);
    }

    public ModuleSpecialGoodsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are no included layouts, hence null; 7 is the slot count, made up of the root plus
        // the six ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIndexById));
    }

    private ModuleSpecialGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order.
        super(bindingComponent, root, (TextView) bindings[4], (LinearLayout) bindings[3], (TextView) bindings[2], (RelativeLayout) bindings[1], (TextView) bindings[5], (ViewPager) bindings[6]);
        this.rootLayout = (LinearLayout) bindings[0];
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
        // No observable fields are tracked, so a field change never marks anything dirty.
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
        return true;
    }
}
