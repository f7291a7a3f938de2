/*
 * The concrete binding for the round seckill list item. A static id table lets mapBindings collect
 * four views, which are handed to the base class by slot. Only variable id 4 is accepted, and no
 * view is updated from it. The dirty flags only track whether a rebind is pending until
 * executeBindings clears them.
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
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

public class ModuleSeckillListRoundItemBindingImpl extends ModuleSeckillListRoundItemBinding {

    /**
     * Assigns slots 1 through 4 to the photo, corner image, final price and description ids.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.goods_photo, 1);
        sViewsWithIds.put(R.id.seckill_corner_img, 2);
        sViewsWithIds.put(R.id.goods_final_price, 3);
        sViewsWithIds.put(R.id.goods_desc, 4);
    }

    public ModuleSeckillListRoundItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 5: slot 0 and the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ModuleSeckillListRoundItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 fills goodsDesc, slot 3 goodsFinalPrice, slot 1 goodsPhoto and slot 2
        // seckillCornerImg, matching the table.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (NetImageView) bindings[1]
            , (NetImageView) bindings[2]
            );
        ((AnalysisRelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a rebind as pending; hasPendingBindings returns true
                // until executeBindings sets the flags to zero.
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
        boolean variableSet = true;
        // Example: setVariable(4, goods) and setVariable(4, null) both return true, since casting
        // null succeeds. A value of 4 that is not a SimpleGoods throws ClassCastException, and any
        // other id returns false.
        if (4 == variableId) {
            // the value is only type-checked, nothing is bound from it
            SimpleGoods goods = (SimpleGoods) variable;
        }
        else {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Initialized to all ones once super returns, then replaced with 0x2L by invalidateAll in the
     * constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
