/*
 * Backs a goods item layout through the data binding library, locating eight child views by ID and
 * passing them up to the base class. The layout has no variables and no observed fields. Binding
 * therefore does nothing but clear a dirty flag, which starts fully set, is reset to one by
 * invalidateAll, and is cleared by executeBindings.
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

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public class ModuleGoodsFiveRoundItemBindingImpl extends ModuleGoodsFiveRoundItemBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each child view ID to its slot in the array filled by mapBindings; slot 0 holds the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.goodsImg, 1);
        sViewsWithIds.put(R.id.topRightImg, 2);
        sViewsWithIds.put(R.id.bottomLeftImg, 3);
        sViewsWithIds.put(R.id.price, 4);
        sViewsWithIds.put(R.id.discount, 5);
        sViewsWithIds.put(R.id.goods_tag_new_user_price, 6);
        sViewsWithIds.put(R.id.goods_vip_tag_tip, 7);
        sViewsWithIds.put(R.id.goodsName, 8);
    }
    /**
     * Starts with every bit set, so bindings read as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    public ModuleGoodsFiveRoundItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight IDs registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ModuleGoodsFiveRoundItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; the indexes pick views in the base
        // constructor's parameter order, so bindings[3] is bottomLeftImg and bindings[1] is
        // goodsImg.
        super(bindingComponent, root, 0
            , (NetImageView) bindings[3]
            , (TextView) bindings[5]
            , (NetImageView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (NetImageView) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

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

    /**
     * Stores nothing and reports true for every variable ID.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions are bound, so running the bindings only clears the pending flag.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
