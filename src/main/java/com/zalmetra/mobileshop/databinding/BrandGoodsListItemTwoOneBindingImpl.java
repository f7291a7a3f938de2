/*
 * Data-binding implementation for a list-item layout that has no bound variables. A static table
 * maps 27 view ids to slots 1 to 27 of the array that mapBindings fills, with slot 0 for the root.
 * The constructor casts each slot into the superclass's view fields. Rebinding is driven by dirty
 * flags kept under the binding's lock: invalidateAll marks the binding dirty and requests a
 * rebind, executeBindings clears the flag, and hasPendingBindings reports whether a flag is still
 * set.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class BrandGoodsListItemTwoOneBindingImpl extends BrandGoodsListItemTwoOneBinding  {

    /**
     * Keys are view ids and values are indexes into the bindings array. For example,
     * R.id.add_cart_big maps to 27, so bindings[27] becomes the Button passed to the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.goods_item_image_container, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.status, 3);
        sViewsWithIds.put(R.id.activity_image, 4);
        sViewsWithIds.put(R.id.type, 5);
        sViewsWithIds.put(R.id.warn_desc, 6);
        sViewsWithIds.put(R.id.info_container, 7);
        sViewsWithIds.put(R.id.feature_tags_layout, 8);
        sViewsWithIds.put(R.id.feature_tags_img, 9);
        sViewsWithIds.put(R.id.feature_tags_desc, 10);
        sViewsWithIds.put(R.id.slogon, 11);
        sViewsWithIds.put(R.id.goods_name, 12);
        sViewsWithIds.put(R.id.shop_price, 13);
        sViewsWithIds.put(R.id.act_price, 14);
        sViewsWithIds.put(R.id.discount, 15);
        sViewsWithIds.put(R.id.goods_tag_new_user_price_top, 16);
        sViewsWithIds.put(R.id.single_price_container, 17);
        sViewsWithIds.put(R.id.single_price, 18);
        sViewsWithIds.put(R.id.market_price, 19);
        sViewsWithIds.put(R.id.act_layout, 20);
        sViewsWithIds.put(R.id.act_tag_container, 21);
        sViewsWithIds.put(R.id.act_tag_desc, 22);
        sViewsWithIds.put(R.id.act_appraise, 23);
        sViewsWithIds.put(R.id.goods_tag_new_user_price_bot, 24);
        sViewsWithIds.put(R.id.vip_tag_view, 25);
        sViewsWithIds.put(R.id.add_cart_small, 26);
        sViewsWithIds.put(R.id.add_cart_big, 27);
    }

    public BrandGoodsListItemTwoOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the array size: the 27 ids in sViewsWithIds plus slot 0 for the root. null means
        // no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }
    private BrandGoodsListItemTwoOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order, so each cast index
        // must match that id's value in sViewsWithIds. The 0 is the count of observed local
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[23]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[4]
            , (android.widget.Button) bindings[27]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (com.zalmetra.component.ui.view.SquareRelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[16]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[5]
            , (com.zalmetra.mobileshop.biz.goods.widget.VipTagView) bindings[25]
            , (android.widget.TextView) bindings[6]
            );
        // Clears rootLayout's view tag, then setRootTag attaches this binding to root so it can be
        // fetched back from the view; invalidateAll then schedules the first pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones starting value with 0x1L; any nonzero value counts as
                // pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind runs after the lock is released, so the lock is not held while the
        // framework schedules executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use to write
        // them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * No observable fields are registered (the local field count is 0), so returning false means a
     * field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables to push into views, executing the bindings only clears the flags, so
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so the binding counts as dirty from construction until
     * executeBindings clears it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
