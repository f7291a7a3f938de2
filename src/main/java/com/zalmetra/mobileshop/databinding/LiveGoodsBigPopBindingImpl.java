/*
 * Data-binding implementation that shows one SimpleGoods in a layout rooted at a RelativeLayout.
 * setGoods stores the object and marks it dirty. Later, executeBindings copies its finalPrice,
 * passed through TextSpans.toPlainText, into price, and its goodsName into mboundView1. A bit mask
 * guarded by the instance lock records what changed. invalidateAll and setGoods set bits and
 * request a rebind, and executeBindings takes and clears the mask before it reads mGoods.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class LiveGoodsBigPopBindingImpl extends LiveGoodsBigPopBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the array that mapBindings fills. Slots 0 to 2 are absent
        // here; the constructor reads slot 0 as the root and slot 1 as mboundView1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog_goods_info, 3);
        sViewsWithIds.put(R.id.goods_img, 4);
        sViewsWithIds.put(R.id.market_price, 5);
        sViewsWithIds.put(R.id.discount, 6);
        sViewsWithIds.put(R.id.add_cart, 7);
        sViewsWithIds.put(R.id.logo_img, 8);
        sViewsWithIds.put(R.id.close, 9);
    }
    @NonNull
    private final android.widget.TextView mboundView1;

    public LiveGoodsBigPopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count, indexes 0 to 9, one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private LiveGoodsBigPopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[4]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags on price, the root and mboundView1 after mapBindings has read them.
        // setRootTag then ties this binding to root, and invalidateAll schedules the first bind.
        this.price.setTag(null);
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x2 and replaces the all-ones start value, so the next executeBindings passes
     * its 0x3 test and rebinds both texts.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from any setGoods or invalidateAll until executeBindings resets the mask to 0.
     */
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
     * Id 4 is the goods variable. Any other id is ignored and reported as not set by returning
     * false.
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
     * Example: after invalidateAll (0x2) and before a rebind runs, setGoods makes the mask 0x3,
     * and one executeBindings pass covers both.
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

    /**
     * No observable fields are tracked, so every field change is ignored.
     */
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
        // The mask is taken and zeroed under the lock, so changes made while binding set fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String goodsPrice = null;
        com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods goods = this.mGoods;
        java.lang.String name = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With goods null both strings stay null, so both TextViews get null text;
                // toPlainText below still runs and receives null.
                if (goods != null) {
                    // read goods.finalPrice
                    goodsPrice = goods.finalPrice;
                    // read goods.goodsName
                    name = goods.goodsName;
                }


                goodsPrice = app.security.TextSpans.toPlainText(goodsPrice);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, goodsPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, name);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
