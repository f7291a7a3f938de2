/*
 * Concrete data binding for a top-goods item, driven by one SimpleGoods variable. setGoods, or
 * setVariable with ID 4, stores the goods, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then copies the goods name into titleText and the slogan into sloganText.
 * mDirtyFlags is read and written only inside synchronized(this). The other views are only handed
 * to the base class as references.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

public class ModuleTopGoodsItemBindingImpl extends ModuleTopGoodsItemBinding  {

    /**
     * Lists slots 3 to 11 for views found by ID. Slots 1 and 2, passed as titleText and
     * sloganText, and slot 0, the root, have no entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.goodsImage, 3);
        sViewsWithIds.put(R.id.status, 4);
        sViewsWithIds.put(R.id.jpy_price, 5);
        sViewsWithIds.put(R.id.ch_price, 6);
        sViewsWithIds.put(R.id.discount, 7);
        sViewsWithIds.put(R.id.goods_tag_new_user_price, 8);
        sViewsWithIds.put(R.id.vip_tag_view, 9);
        sViewsWithIds.put(R.id.add_cart, 10);
        sViewsWithIds.put(R.id.module_top_n_item_line, 11);
    }

    public ModuleTopGoodsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 12 covers slot 0 through the largest index, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private ModuleTopGoodsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (com.zalmetra.mobileshop.biz.goods.widget.VipTagView) bindings[9]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Clears the tags on the two expression-bound text views, as was done for the root just
        // above.
        this.titleText.setTag(null);
        this.sloganText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag mapped to null below. executeBindings' mask 0x3 includes it, so
                // the first pass writes both texts even before any goods is set.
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
        // 4 is the ID this binding uses for the goods variable. Any other ID returns false, so the
        // caller sees that it was not consumed.
        if (4 == variableId) {
            setGoods((SimpleGoods) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoods(@Nullable SimpleGoods Goods) {
        this.mGoods = Goods;
        synchronized(this) {
            // ORs in the goods bit rather than assigning it, so a pending 0x2 from invalidateAll
            // is kept.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 4, then schedules the rebind that will run
        // executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock. A setter running
            // during binding sets fresh bits, which cause a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String goodsSlogan = null;
        java.lang.String goodsGoodsName = null;
        com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods goods = mGoods;

        // For example, after setGoods the flags are 0x1, and 0x1 & 0x3 is nonzero, so both fields
        // are reread. With a null goods, both locals stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (goods != null) {
                    // read goods.slogan
                    goodsSlogan = goods.slogan;
                    // read goods.goodsName
                    goodsGoodsName = goods.goodsName;
                }
        }
        // Uses the same mask, so texts are written only when something changed. A null goods
        // passes null to both setText calls.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, goodsGoodsName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sloganText, goodsSlogan);
        }
    }

    /* flag mapping
        flag 0 (0x1L): goods
        flag 1 (0x2L): null
    flag mapping end*/
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
