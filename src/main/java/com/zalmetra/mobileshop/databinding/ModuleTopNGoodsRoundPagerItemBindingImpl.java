/*
 * Data binding for a pager item that shows one goods entry. The constructor uses viewIdMap to
 * collect eleven child views plus the root into a 12-slot array and passes them to the superclass.
 * It then calls invalidateAll, which marks the binding dirty and asks for a rebind. The goods
 * variable is accepted but never written to a view, so executeBindings only clears dirtyFlags.
 * hasPendingBindings reports whether that clearing has happened since the last invalidation.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView;

public class ModuleTopNGoodsRoundPagerItemBindingImpl extends ModuleTopNGoodsRoundPagerItemBinding {
    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is left for the root, so
     * ids take slots 1 to 11.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Nonzero means a rebind is pending; every read and write happens under synchronized (this).
     */
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.goodsImage, 1);
        viewIdMap.put(R.id.status, 2);
        viewIdMap.put(R.id.level_icon, 3);
        viewIdMap.put(R.id.level_text, 4);
        viewIdMap.put(R.id.slogan, 5);
        viewIdMap.put(R.id.price, 6);
        viewIdMap.put(R.id.refPrice, 7);
        viewIdMap.put(R.id.goods_tag_new_user_price, 8);
        viewIdMap.put(R.id.vip_tag_view, 9);
        viewIdMap.put(R.id.add_cart, 10);
        viewIdMap.put(R.id.line, 11);
    }

    public ModuleTopNGoodsRoundPagerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 covers the root in slot 0 plus the eleven mapped ids, so any new id in
        // viewIdMap needs this count raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, viewIdMap));
    }

    private ModuleTopNGoodsRoundPagerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the superclass parameter order, not the map order: for example bindings[10]
        // (add_cart) is the first view passed and bindings[1] (goodsImage) the second.
        super(bindingComponent, root, 0, (ImageView) bindings[10], (NetImageView) bindings[1], (TextView) bindings[8], (ImageView) bindings[3], (TextView) bindings[4], (View) bindings[11], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[5], (TextView) bindings[2], (VipTagView) bindings[9]);
        // Sets every bit before the first invalidation; invalidateAll then replaces it with 2.
        this.dirtyFlags = -1;
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit value 2 is the only flag this binding uses; requestRebind then schedules
            // executeBindings.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, so the answer stays true until executeBindings runs.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 4 is the only variable id accepted; any other id returns false, which tells the
        // caller the variable does not belong to this layout.
        if (4 != variableId) {
            return false;
        }
        // the goods variable is accepted but not bound to any view
        SimpleGoods goods = (SimpleGoods) variable;
        // Returns true for id 4 even though nothing is stored or scheduled.
        return variableSet;
    }

    /**
     * Empty body: a value passed here is neither kept nor bound.
     */
    @Override
    public void setGoods(@Nullable SimpleGoods goods) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change is ever
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole binding step, and it makes hasPendingBindings return
            // false.
            this.dirtyFlags = 0;
        }
    }
}
