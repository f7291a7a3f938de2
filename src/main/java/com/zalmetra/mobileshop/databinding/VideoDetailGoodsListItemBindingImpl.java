/*
 * Binds a SimpleGoods and a left-padding value to a list row made of a root RelativeLayout, a name
 * text, a price text and a cover image. Each setter stores its value, sets its own dirty bit and
 * requests a rebind. executeBindings then updates only the views whose inputs changed, and the
 * full-refresh bit from invalidateAll counts for both groups of views.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public class VideoDetailGoodsListItemBindingImpl extends VideoDetailGoodsListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the cover image lacks a binding expression, so it alone is placed by id, at index 3
        // of the four-slot bindings array.
        sViewsWithIds.put(R.id.video_detail_goods_item_image, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public VideoDetailGoodsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VideoDetailGoodsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[3]
            );
        this.nameText.setTag(null);
        // The root at index 0 receives the left padding, and index 2 holds the price text.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and falls inside both the 0x5 and 0x6 masks, so the
                // first pass sets the padding and both texts.
                mDirtyFlags = 0x4L;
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
        // Id 10 goes to setLeftPadding and id 4 to setGoods, matching the ids each setter passes
        // to notifyPropertyChanged; any other id returns false.
        if (10 == variableId) {
            setLeftPadding((java.lang.Integer) variable);
        }
        else if (4 == variableId) {
            setGoods((com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeftPadding(@Nullable java.lang.Integer LeftPadding) {
        this.mLeftPadding = LeftPadding;
        synchronized(this) {
            // Bit 0x1 marks only the padding as changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setGoods(@Nullable com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods Goods) {
        this.mGoods = Goods;
        synchronized(this) {
            // Bit 0x2 marks only the goods as changed.
            mDirtyFlags |= 0x2L;
        }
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer leftPadding = mLeftPadding;
        java.lang.String goodsFinalPrice = null;
        com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods goods = mGoods;
        java.lang.String goodsGoodsName = null;
        int leftPaddingJavaLangObjectNull = 0;

        // Mask 0x5 covers a padding change or a full refresh; a null Integer leaves the padding at
        // 0.
        if ((dirtyFlags & 0x5L) != 0) {



                if (leftPadding != null) {
                    // read leftPadding.intValue()
                    leftPaddingJavaLangObjectNull = leftPadding.intValue();
                }
        }
        // Mask 0x6 covers a goods change or a full refresh; null goods leave the name and price
        // null.
        if ((dirtyFlags & 0x6L) != 0) {


                if (goods != null) {
                    // read goods.finalPrice
                    goodsFinalPrice = goods.finalPrice;
                    // read goods.goodsName
                    goodsGoodsName = goods.goodsName;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, goodsGoodsName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, goodsFinalPrice);
        }
        // After only setGoods the flags are 0x2, which misses 0x5, so the padding stays as it was;
        // after only setLeftPadding the flags are 0x1, which misses 0x6, so the texts are not
        // rewritten.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.mboundView0, leftPaddingJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leftPadding
        flag 1 (0x2L): goods
        flag 2 (0x4L): null
    flag mapping end*/
}
