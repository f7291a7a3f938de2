/*
 * The concrete binding for the cool goods item layout. A static table maps view ids to slots,
 * mapBindings fills those slots, and the constructor passes the four views to the base class. No
 * variables are bound, so the dirty flags only mark whether a rebind is pending. invalidateAll
 * sets them, hasPendingBindings reads them, and executeBindings just clears them.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout;

public class ModuleSeckillCoolGoodsItemBindingImpl extends ModuleSeckillCoolGoodsItemBinding {

    /**
     * Maps four view ids to slots 1 through 4 of the array returned by mapBindings; slot 0 is not
     * in this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.goods_photo, 1);
        sViewsWithIds.put(R.id.goods_final_price, 2);
        sViewsWithIds.put(R.id.goods_desc, 3);
        sViewsWithIds.put(R.id.goods_buy, 4);
    }

    public ModuleSeckillCoolGoodsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array length: slot 0 plus the four mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ModuleSeckillCoolGoodsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in reverse, so goods_buy from slot 4 becomes goodsBuy and goods_photo
        // from slot 1 becomes goodsPhoto.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (NetImageView) bindings[1]
            );
        ((AnalysisFrameLayout) bindings[0]).setTag(null);
        // Records this binding on root, then invalidateAll sets a dirty flag and asks for the
        // first rebind.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the same lock as invalidateAll, so hasPendingBindings turns false
        // after a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones initializer runs when the super constructor returns. The constructor body's
     * invalidateAll then overwrites it with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
