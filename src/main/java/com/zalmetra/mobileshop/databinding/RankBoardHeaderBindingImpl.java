/*
 * Provides the concrete binding behind RankBoardHeaderBinding, turning the inflated header layout
 * into the 32 views the superclass expects. mapBindings fills a 33-entry array using the static
 * ID-to-slot table. The private constructor casts each slot and passes it on in superclass
 * parameter order. It has no variables or observed fields, and a dirty flag only tracks whether a
 * rebind is pending between invalidateAll and executeBindings.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public class RankBoardHeaderBindingImpl extends RankBoardHeaderBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the layout rather than the goods numbering: goods2 views take slots
        // 3 to 12, goods1 views take 13 to 22, and goods3 views take 23 to 32.
        sViewsWithIds.put(R.id.stage_container, 1);
        sViewsWithIds.put(R.id.drag_store_banner, 2);
        sViewsWithIds.put(R.id.goods2, 3);
        sViewsWithIds.put(R.id.goods_2_img, 4);
        sViewsWithIds.put(R.id.goods_2_status, 5);
        sViewsWithIds.put(R.id.goods_2_desc, 6);
        sViewsWithIds.put(R.id.goods_2_price, 7);
        sViewsWithIds.put(R.id.goods_tag_new_user_price2, 8);
        sViewsWithIds.put(R.id.goods_2_vip_tip, 9);
        sViewsWithIds.put(R.id.goods2_hot_container, 10);
        sViewsWithIds.put(R.id.goods2_hot_icon, 11);
        sViewsWithIds.put(R.id.goods2_hot_rank_desc, 12);
        sViewsWithIds.put(R.id.goods1, 13);
        sViewsWithIds.put(R.id.goods_1_img, 14);
        sViewsWithIds.put(R.id.goods_1_status, 15);
        sViewsWithIds.put(R.id.goods_1_desc, 16);
        sViewsWithIds.put(R.id.goods_1_price, 17);
        sViewsWithIds.put(R.id.goods_tag_new_user_price1, 18);
        sViewsWithIds.put(R.id.goods_1_vip_tip, 19);
        sViewsWithIds.put(R.id.goods1_hot_container, 20);
        sViewsWithIds.put(R.id.goods1_hot_icon, 21);
        sViewsWithIds.put(R.id.goods1_hot_rank_desc, 22);
        sViewsWithIds.put(R.id.goods3, 23);
        sViewsWithIds.put(R.id.goods_3_img, 24);
        sViewsWithIds.put(R.id.goods_3_status, 25);
        sViewsWithIds.put(R.id.goods_3_desc, 26);
        sViewsWithIds.put(R.id.goods_3_price, 27);
        sViewsWithIds.put(R.id.goods_tag_new_user_price3, 28);
        sViewsWithIds.put(R.id.goods_3_vip_tip, 29);
        sViewsWithIds.put(R.id.goods3_hot_container, 30);
        sViewsWithIds.put(R.id.goods3_hot_icon, 31);
        sViewsWithIds.put(R.id.goods3_hot_rank_desc, 32);
    }
    private long mDirtyFlags = -1L;

    public RankBoardHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, null, sViewsWithIds));
    }
    private RankBoardHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument must match the superclass parameter at the same position; for example,
        // goods1Desc receives bindings[16] because R.id.goods_1_desc is mapped to 16 above.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[13]
            , (TextView) bindings[16]
            , (LinearLayout) bindings[20]
            , (NetImageView) bindings[21]
            , (TextView) bindings[22]
            , (NetImageView) bindings[14]
            , (TextView) bindings[17]
            , (TextView) bindings[15]
            , (TextView) bindings[19]
            , (FrameLayout) bindings[3]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[10]
            , (NetImageView) bindings[11]
            , (TextView) bindings[12]
            , (NetImageView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (FrameLayout) bindings[23]
            , (TextView) bindings[26]
            , (LinearLayout) bindings[30]
            , (NetImageView) bindings[31]
            , (TextView) bindings[32]
            , (NetImageView) bindings[24]
            , (TextView) bindings[27]
            , (TextView) bindings[25]
            , (TextView) bindings[29]
            , (TextView) bindings[18]
            , (TextView) bindings[8]
            , (TextView) bindings[28]
            , (RelativeLayout) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Slot 0 is the layout root, and the cast on the previous line requires it to be a
        // LinearLayout; setRootTag then links the root back to this binding.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so a first executeBindings pass is
        // scheduled as soon as the binding exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending; 1 serves as the single dirty bit.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
