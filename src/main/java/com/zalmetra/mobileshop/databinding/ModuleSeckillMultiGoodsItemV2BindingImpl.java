/*
 * The concrete binding for the second multi-goods item layout. It maps five view ids to slots,
 * lets mapBindings fill them, and passes the views to the ModuleSeckillMultiGoodsItemV2Binding
 * constructor. No variables or expressions are bound. The dirty flags therefore only record a
 * pending rebind, set by invalidateAll and cleared by executeBindings.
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

public class ModuleSeckillMultiGoodsItemV2BindingImpl extends ModuleSeckillMultiGoodsItemV2Binding {

    /**
     * Slots 1 through 5 hold the photo, price prefix, final price, description and buy views; slot
     * 0 is outside this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.goods_photo, 1);
        sViewsWithIds.put(R.id.goods_final_price_prefix, 2);
        sViewsWithIds.put(R.id.goods_final_price, 3);
        sViewsWithIds.put(R.id.goods_desc, 4);
        sViewsWithIds.put(R.id.goods_buy, 5);
    }

    public ModuleSeckillMultiGoodsItemV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 plus the five ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ModuleSeckillMultiGoodsItemV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slots 5 down to 1, meaning goods_buy, goods_desc, goods_final_price,
        // goods_final_price_prefix and then goods_photo, in that order. Only slot 1 is cast to
        // NetImageView.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (NetImageView) bindings[1]
            );
        ((AnalysisFrameLayout) bindings[0]).setTag(null);
        // Records this binding on root before invalidateAll sets the flag and requests the first
        // rebind.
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
        // Every variable id is reported as set, whatever the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags under the lock, which makes hasPendingBindings false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones start value is overwritten with 1 by invalidateAll before the constructor
     * finishes.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
