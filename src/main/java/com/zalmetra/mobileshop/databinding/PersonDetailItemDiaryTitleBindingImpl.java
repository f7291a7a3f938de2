/*
 * Connects the diary title layout to its binding. The constructor maps the layout's views into a
 * three-slot array, hands slots 1 and 2 to the base class as the two text views, and schedules a
 * first bind. A user variable is accepted by id, but no view takes a value from it, so a bind only
 * clears the dirty flags.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.User;

public class PersonDetailItemDiaryTitleBindingImpl extends PersonDetailItemDiaryTitleBinding {

    /**
     * Maps each layout view id to its slot in the array that mapBindings returns. Slot 0 is the
     * root LinearLayout and has no entry here.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.person_join_post_list_title, 1);
        viewIdMap.put(R.id.person_join_post_more, 2);
    }

    /**
     * Dirty bits that are waiting for a bind. The starting value of -1 has every bit set, so
     * hasPendingBindings reports true before the constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1;

    public PersonDetailItemDiaryTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are the root plus the two text views listed in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    /**
     * Slot 1 (the title id) becomes postListTitle and slot 2 (the more id) becomes postMore. The
     * root's tag is cleared before setRootTag attaches this binding to the root.
     */
    private PersonDetailItemDiaryTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (TextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for variable id 14. The value is cast to User, so a non-User object
        // with that id throws ClassCastException, while null passes.
        boolean variableSet = true;
        // 14 is the id of the user variable
        if (14 == variableId) {
            User user = (User) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A bind here only resets the flags under the same lock invalidateAll uses, because no
            // view depends on a variable.
            this.dirtyFlags = 0;
        }
    }
}
