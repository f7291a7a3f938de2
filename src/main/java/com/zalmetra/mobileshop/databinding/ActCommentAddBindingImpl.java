/*
 * Data-binding class for a layout that binds no variables. It maps the layout's twelve views into
 * slots and wraps the included top bar as its own binding. On each binding pass it clears its
 * dirty bits and rebinds only that top bar, with dirtyFlags guarded by this object's lock.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.widget.ImageSelectRecyclerView;

public class ActCommentAddBindingImpl extends ActCommentAddBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(12);
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    /**
     * Starts with every bit set, so everything counts as pending; the constructor's invalidateAll
     * then sets it to 2.
     */
    private long dirtyFlags = -1;

    static {
        // The include sits inside the view at slot 0, carries the tag "top_view", and its binding
        // fills slot 1.
        includedLayouts.setIncludes(0, new String[]{"top_view"}, new int[]{1}, new int[]{R.layout.top_view});
        // Views without binding tags are found by id; each number is the slot in the bindings
        // array that the constructor casts.
        viewIndexById.put(R.id.no_network_container, 2);
        viewIndexById.put(R.id.scrollview, 3);
        viewIndexById.put(R.id.content, 4);
        viewIndexById.put(R.id.order_info_goods_item, 5);
        viewIndexById.put(R.id.goods_pic, 6);
        viewIndexById.put(R.id.goods_name, 7);
        viewIndexById.put(R.id.order_info_goods_tag, 8);
        viewIndexById.put(R.id.comment_content, 9);
        viewIndexById.put(R.id.comment_text_count, 10);
        viewIndexById.put(R.id.comment_image_view, 11);
    }

    public ActCommentAddBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIndexById));
    }

    private ActCommentAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast depends on the slot numbers above, so moving a view to another slot means
        // changing both tables and this call together.
        super(bindingComponent, root, (EditText) bindings[9], (ImageSelectRecyclerView) bindings[11], (TextView) bindings[10], (LinearLayout) bindings[4], (NetImageView) bindings[6], (TextView) bindings[7], (LoadingView) bindings[2], (LinearLayout) bindings[5], (TextView) bindings[8], (LinearLayout) bindings[0], (ScrollView) bindings[3], (TopViewBinding) bindings[1]);
        this.rootLayout.setTag(null);
        setContainedBinding(this.topView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // The included top bar is invalidated as well, so a full rebind also refreshes it.
        this.topView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (this.topView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.topView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int i, Object localFieldObj, int fieldId) {
        switch (i) {
            case 0:
                // Slot 0 is the only observed local field; a change in any other slot is reported
                // as no change.
                return setDirtyFlag(fieldId);
            default:
                return false;
        }
    }

    private boolean setDirtyFlag(int localFieldId) {
        // Only fieldId 0 sets bit value 1; any other field id is ignored and returns false.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the rebind, and the included binding is then
            // rebound outside the lock.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.topView);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as handled, yet this class stores and reads none.
        return true;
    }
}
