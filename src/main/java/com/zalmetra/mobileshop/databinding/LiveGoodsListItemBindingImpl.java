/*
 * Binds a SimpleGoods to the live goods list item. Only goodsName reaches a view, the name
 * TextView, while the other six views are just handed to the base class. setGoods and
 * invalidateAll set bits in a lock-guarded mask and request a rebind. executeBindings takes and
 * clears the mask and writes the name when bit 0x1 or 0x2 is set.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class LiveGoodsListItemBindingImpl extends LiveGoodsListItemBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the root LinearLayout) and slot 1 (name) are missing here; the constructor reads
        // them from the filled array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.goods_img, 2);
        sViewsWithIds.put(R.id.status, 3);
        sViewsWithIds.put(R.id.final_price, 4);
        sViewsWithIds.put(R.id.discount, 5);
        sViewsWithIds.put(R.id.add_cart, 6);
        sViewsWithIds.put(R.id.line, 7);
    }

    public LiveGoodsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, indexes 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private LiveGoodsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional to the base constructor: slot 4, final_price, becomes the price
        // field and slot 1 becomes name.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags left on name and the root after mapBindings has read them.
        this.name.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the all-ones start value with 0x2, so one full bind is pending.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Id 4 selects goods; other ids return false without a change.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setGoods((com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Example: setGoods(null) ORs in 0x1, and the next bind sets name's text to null.
     */
    @Override
    public void setGoods(@Nullable com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods Goods) {
        this.mGoods = Goods;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is snapshotted and reset under the lock, so bits set during binding survive to
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods goods = mGoods;
        java.lang.String goodsName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (goods != null) {
                    // read goods.goodsName
                    goodsName = goods.goodsName;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, goodsName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
