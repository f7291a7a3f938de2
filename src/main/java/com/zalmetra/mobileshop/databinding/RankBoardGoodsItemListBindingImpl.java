/*
 * Concrete data binding for a ranked goods list item that wires views but binds no variables. The
 * static table gives each view ID a slot in the array built by mapBindings, and the private
 * constructor passes those slots to the generated superclass in its parameter order. A dirty flag
 * records whether a rebind is pending: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView;

public class RankBoardGoodsItemListBindingImpl extends RankBoardGoodsItemListBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 15 are fixed here; slot 0 is the root, which is why mapBindings is asked for
        // 16 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.goods_view, 1);
        sViewsWithIds.put(R.id.level_icon, 2);
        sViewsWithIds.put(R.id.rank_index, 3);
        sViewsWithIds.put(R.id.goods_img, 4);
        sViewsWithIds.put(R.id.goods_status, 5);
        sViewsWithIds.put(R.id.goods_desc, 6);
        sViewsWithIds.put(R.id.goods_name, 7);
        sViewsWithIds.put(R.id.hot_rank_container, 8);
        sViewsWithIds.put(R.id.hot_icon, 9);
        sViewsWithIds.put(R.id.goods_rank_hot_desc, 10);
        sViewsWithIds.put(R.id.goods_price, 11);
        sViewsWithIds.put(R.id.goods_tag_discount, 12);
        sViewsWithIds.put(R.id.goods_tag_new_user_price, 13);
        sViewsWithIds.put(R.id.vip_tag_vew, 14);
        sViewsWithIds.put(R.id.add_to_cart, 15);
    }
    /**
     * Starts at -1 so the binding counts as pending even before the constructor's call to
     * invalidateAll sets the flag to 1.
     */
    private long mDirtyFlags = -1L;

    public RankBoardGoodsItemListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private RankBoardGoodsItemListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not the slot numbers; for example,
        // the add_to_cart view in slot 15 is passed first.
        super(bindingComponent, root, 0
            , (ImageView) bindings[15]
            , (TextView) bindings[6]
            , (NetImageView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (LinearLayout) bindings[1]
            , (NetImageView) bindings[9]
            , (RelativeLayout) bindings[8]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (VipTagView) bindings[14]
            );
        ((LinearLayout) bindings[0]).setTag(null);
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
        // Accepts any variable ID and reports it as handled, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is cleared here, because this binding has no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
